/*
 * Wraps one Engine so it can be passed around as a single value.
 */
package app.state

class EngineHolder(val engine: Engine)
