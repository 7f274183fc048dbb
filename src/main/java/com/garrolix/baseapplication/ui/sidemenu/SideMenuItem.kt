/*
 * Holds one side-menu entry; side_menu keys without a named field are stored in additionalInfo.
 */
package com.garrolix.baseapplication.ui.sidemenu

data class SideMenuItem(
    var title: String = "",
    var filename: String = "",
    var type: String = "",
    var icon: String = "",
    var settingsAction: String = "",
    var isHeader: Boolean = false,
    var additionalInfo: HashMap<String, String> = HashMap()
)
