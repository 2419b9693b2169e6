/*
 * Holds one temple's name, description and image string; the empty constructor leaves each field
 * as an empty string.
 */
package com.lornebex.indiantemples.model

class TempleListModel {

    var tmplname:String =""
    var tmplabout:String=""
    var tmplimg:String=""

    constructor(){

    }

    constructor(tmplname:String, tmplabout:String, tmplimg:String){
        this.tmplname=tmplname
        this.tmplabout=tmplabout
        this.tmplimg=tmplimg
    }
}
