/*
 * Declares a member-less private interface that is visible only inside this file.
 */
package ru.zalsarel.dragonvpn.feature.profile

private interface ProfileMarker
