package almetix.haze.rensator.ui.views

import almetix.haze.rensator.R
import androidx.navigation.NavController
import premium.Dismissible

/** The way out of a locked premium feature: the upgrade screen. */
fun NavController.asLoadingManager(): Dismissible = Dismissible { navigate(R.id.upgradeFragment) }
