/*
 * Declares an empty interface that its private modifier keeps visible only inside this file.
 */
package ru.zalsarel.dragonvpn.data.auth

private interface AuthMarker
