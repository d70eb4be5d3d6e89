package app.backend.model

// Uses the fourth octet of the IPv4 address as the ordering id
fun HomeguardDevice.applyOrderingIdFromIp() {
    orderingId = ip.split(".")[3].toInt()
}
