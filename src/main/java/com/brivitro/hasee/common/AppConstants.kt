package com.brivitro.hasee.common

object AppConstants {
    /** The id that the SSO server knows this app by, sent as appid. */
    @JvmStatic
    val appSecret = "hasee_android"

    /** The response type asked of oauth2/authorize. */
    @JvmStatic
    val tokenKey = "token"

    /** The scopes asked for, comma separated. */
    @JvmStatic
    val userInfoKeys = "userinfo,usercert,usercontact,user_id,node_id"

    /** The site's home page, loaded when the main screen gets no url. */
    @JvmStatic
    val appUrl = "https://www.portal.example/"
}
