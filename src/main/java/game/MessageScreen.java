package game;

import nro.Graphics;

/**
 * Message dialog: a framed box of wrapped text lines above a MenuItem text field. showMessage fills
 * it and makes it the active dialog, and key input, drawing and release go to the field before the
 * superclass.
 */
public final class MessageScreen extends KeyHandler {
	public String[] messages;
	public int padding;
	public final MenuItem textField;
	
	public MessageScreen() {
		padding = 40;
		// Screens 176 px wide or less get a 10 px side margin instead of 40.
		if (Config.screenWidth <= 176) {
			padding = 10;
		}
		textField = new MenuItem();
		textField.posX = padding + 10;
		textField.posY = Config.screenHeight - ButtonController.buttonHeight - 43;
		textField.width = Config.screenWidth - (padding + 10) * 2;
		textField.height = ButtonController.buttonHeight + 2;
		textField.focused = true;
		buttonC = textField.clearButton;
	}

	@Override
	public final void onKey(int keyCode) {
		textField.handleKey(keyCode);
		super.onKey(keyCode);
	}

	@Override
	public final void render(Graphics g) {
		// The frame is 69 px tall, and its top is 77 px plus one button height above the bottom.
		int y = Config.screenHeight - 77 - ButtonController.buttonHeight;
		int width = Config.screenWidth - (padding << 1);
		int height = 69;
		String[] messages = this.messages;
		ButtonRenderer.drawFrame(padding, y, width, height, g);
		y += 20 - Font.normalFont.lineHeight;
		for (int i = 0; i < messages.length; i++) {
			// Each line is centred in the frame and set one menu-font line height below the one
			// before.
			Font.normalFont.drawString(g, messages[i], width / 2 + padding, y, 2);
			y += Font.normalFont.lineHeight;
		}
		textField.draw(g);
		super.render(g);
	}

	@Override
	public final void release() {
		textField.update();
		super.release();
	}

	public final void showMessage(String text, ActionHandler handler, int mode) {
		MenuItem textField = this.textField;
		textField.setText("");
		textField.setInputMode(mode);
		textField.focused = true;
		MenuItem.focusedItem = textField;
		// Text is wrapped to the frame width, which is the screen width minus both margins.
		this.messages = Font.normalFont.splitLines(text, Config.screenWidth - (padding << 1));
		this.buttonA = new ActionHandler(LocalizedText.closeText, GameRenderer.config, 8882, null);
		this.buttonB = handler;
		Config.currentDialog = this;
	}
}
