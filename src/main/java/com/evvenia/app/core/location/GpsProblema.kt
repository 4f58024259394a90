package com.evvenia.app.core.location

/** Why the GPS gives no position: no permission, location off on the device, or waiting for a fix. */
enum class GpsProblema { SEM_PERMISSAO, GPS_DESLIGADO, AGUARDANDO_FIX }
