/*
 * Sets up the app's UI: each time the activity is created it stores the application context
 * through setApplicationContext, then composes AppNavHost, which holds every screen, inside a
 * Material theme.
 */
package com.telrarel.giraffe

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.telrarel.giraffe.di.setApplicationContext
import com.telrarel.giraffe.navigation.AppNavHost

/**
 * Hosts Giraffe's screens; the traffic notification opens it.
 */
class GiraffeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setApplicationContext(applicationContext)
        setContent {
            MaterialTheme {
                AppNavHost()
            }
        }
    }
}
