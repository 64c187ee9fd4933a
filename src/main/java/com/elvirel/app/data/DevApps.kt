package com.elvirel.app.data

/** Developer builds that may go on the early-access list. */
object DevApps {
    fun usable(dev: List<StoreApp>, own: List<StoreApp>, ownPackage: String): List<StoreApp> = dev.filter { d ->
        d.apkUrl != null && d.packageName != ownPackage && own.none { o ->
            (o.id == d.id || d.packageName.isNotBlank() && o.packageName == d.packageName) &&
                !Versions.isNewer(d.version, o.version)
        }
    }.map { it.copy(devApp = true) }
}
