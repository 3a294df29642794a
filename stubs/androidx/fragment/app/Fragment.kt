// Stand-in for androidx.fragment.app.Fragment: a base class that FragmentContainerView instantiates.
package androidx.fragment.app

open class Fragment
