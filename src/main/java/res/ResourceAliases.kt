package res

typealias ColorRes = Resources.ColorRes
typealias TransitionAnims = Resources.TransitionAnims
