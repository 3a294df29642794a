package interfaces

typealias ActivityBinder = callbacks.ActivityBinder
