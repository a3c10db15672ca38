/*
 * Holds DNS entries split into accepted and rejected strings.
 */
package app.vpn2

data class ParsedDnsEntries(
val valid: List<String>,
val invalid: List<String>,
)
