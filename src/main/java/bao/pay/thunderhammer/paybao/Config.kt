/*
 * Constants for the app key, two base URLs, an image URL and the USERENTITY name.
 */
package bao.pay.thunderhammer.paybao

const val APPKEY = "key=YOUR_APP_KEY";

const val BASEURL = "https://api.example/app"
const val BASEURL1 = "https://staging.example/app"
const val IMG = "https://api.example/app"
const val USERENTITY = "USERENTITY"
