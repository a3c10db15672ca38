package app.vpn2

/** A source of the device's observed exit address (CloudflareIpFetcher). */
interface IpInfoSource
