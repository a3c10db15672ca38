package app.state

import app.servers.Checking
import app.servers.SelectionError
import app.servers.SelectionSuccess

/** The VPN screen's names for the load states of app.servers.PaymentState. */
typealias Loading = Checking

typealias Loaded<T> = SelectionSuccess<T>

typealias LoadFailed = SelectionError
