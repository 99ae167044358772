/*
 * Declares a class with no fields, methods or constructor parameters.
 */
package com.valdaria.im.bean

class Empty
