/*
 * Plain holder for one app entry's name, icon, description and link, all nullable; the empty
 * constructor leaves every field null so it can be filled later through setters.
 */
package com.lornebex.indiantemples.model

class AppsListCustom {

    var appName: String? = null
    var appicon: String? = null
    var appdesc: String? = null
    var applink: String? = null

    constructor(){

    }

    constructor(appName:String?, appicon:String?, appdesc: String?, applink: String?){
        this.appName=appName
        this.appicon=appicon
        this.appdesc=appdesc
        this.applink=applink
    }
}
