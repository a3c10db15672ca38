/*
 * Stamps each request with X-Dracon-* headers describing the device and app build, replacing any
 * header of the same name already present. Most values come from the injected DeviceInfo instance,
 * while osVersion and deviceName are read from DeviceInfo itself.
 */
package ru.zalsarel.dragonvpn.core.network

import app.settings.DeviceInfo
import okhttp3.Interceptor

class DeviceHeadersInterceptor(private val device: DeviceInfo) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
            .newBuilder()
            .header("X-Dracon-Device-Id", device.deviceId)
            .header("X-Dracon-Platform", device.platform)
            .header("X-Dracon-App-Version-Name", device.appVersion)
            .header("X-Dracon-App-Version-Code", device.dataVersion.toString())
            .header("X-Dracon-OS-Version", DeviceInfo.osVersion)
            .header("X-Dracon-Device-Model", DeviceInfo.deviceName)
            .header("X-Dracon-Install-Source", device.defaultMode)
            .build()

        return chain.proceed(request)
    }
}
