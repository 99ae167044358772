package com.valdaria.common

object Permission {
}
