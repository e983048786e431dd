/*
 * Runs one of two UI steps on the shared AppManager and Game state.
 */
package game;

/**
 * Runnable that performs one of two UI tasks, chosen by {@link #mode}.
 */
public final class DeferredTask implements Runnable {

	public final int mode;

	public DeferredTask(int mode) {
		this.mode = mode;
	}
	
	@Override
	public final void run() {
		switch (mode) {
			// Mode 0 clears a message either by dismissing the visible AppManager dialog or by
			// dropping a pending MessageDialog from Game.
			case 0: { // dismiss message dialog
				if (AppManager.dialog != null && AppManager.dialog.visible) {
					AppManager.dismiss();
				} else if (Config.currentDialog instanceof AppManager.MessageDialog) {
					Config.currentDialog = null;
				}

				break;
			}
			// Every mode other than 0 lands here.
			default: {
				if (Config.currentScreen != null) {
					Config.currentScreen.update();
				}

				// Setting the flag before dismissing makes this first dismiss happen once per
				// initialized state.
				if (!AppManager.initialized) {
					AppManager.initialized = true;
					AppManager.dismiss();
				}

				break;
			}
		}
	}
}
