package app.binding

// The toolbar include; its toolbar field is the include's root.
typealias MainToolbarBinding = IncludedFooterBinding
