/*
 * Binds a menu id to a callback so it works as a no-argument click handler.
 */
package com.example.vncenterid

class HomeMenuClick(private val onMenuClick: (String) -> Unit, private val menuId: String) : () -> Unit {
    override fun invoke() {
        onMenuClick(menuId)
    }
}
