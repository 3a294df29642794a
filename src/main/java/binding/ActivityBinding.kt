package binding

// The binding type BillingAdActivity is built on.
typealias ActivityBinding = androidx.viewbinding.ViewBinding
