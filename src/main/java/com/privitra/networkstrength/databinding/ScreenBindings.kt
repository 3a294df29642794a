package com.privitra.networkstrength.databinding

import app.binding.FragmentHostBinding
import app.binding.ListItemBinding
import app.binding.ProgressDashboardBinding
import app.binding.RecyclerScreenBinding

// The screens' bindings under the names the activities use; each is the app.binding class it names.
typealias ActivityHistoryBinding = RecyclerScreenBinding
typealias ActivityMapPingBinding = FragmentHostBinding
typealias ActivityDemoBinding = ListItemBinding
typealias ActivityNetworkInfoBinding = ProgressDashboardBinding
