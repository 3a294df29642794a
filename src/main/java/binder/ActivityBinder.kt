package binder

typealias ActivityBinder = callbacks.ActivityBinder
