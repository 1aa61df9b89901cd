// Stand-in for Firebase's encoders (outside code): the failure an encoder throws.
package com.google.firebase.encoders

class EncodingException(message: String) : Exception(message)
