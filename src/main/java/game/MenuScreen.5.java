/*
 * Draws and drives a tabbed in-game menu panel: drawContent paints either a mode-specific header
 * title or a row of tab cells, runSelectedAction dispatches the chosen list entry by matching its
 * label text, and drawHistory lists recorded sightings for the boss at pageIndex. All methods
 * share the public mode, selection and scroll fields, so a caller sets mode and runs initLayout
 * before the matching layout routine, as openPage and openDetail do. Amount entry ends in
 * submitAmount, which raises a yes/no confirm whose buttons carry this object and action codes
 * 11000 to 11002.
 */
package game;

import java.util.List;
import lib.network.ConnectionSession;

public final class MenuScreen implements AnimationScreen, MessageListener {
	public static TextureImage activeStream;
	public static final TextureImage submenuBg;
	public static String[] itemLabels;
	public static String[] bossList;

	public String title;
	public GameSession dialog;
	public int mode;
	/**
	 * Index of the highlighted tab in the tab row drawn by drawContent; the value 3 also shifts
	 * that row horizontally.
	 */
	public int selectedIndex;
	public int clickCount;
	public int cellHeight;
	public int anchorY;
	public String[][] cellNames;
	public boolean active2;
	public String[][] menuNames;
	public int angle;
	public int[] rowMarks;
	public int[] entryIds;
	public int[] entryCounts;
	public int[] entryFlags;
	public int itemCount;
	public ScrollPanel scrollPanel;
	public SafeVector listItems;
	public short selectedItemId;
	public boolean active3;
	public short secondaryItemId;
	public int panelX;
	public int boxHeight;
	public int cursorY;
	public int rowHeight;
	public int bottomBound;
	public TextureImage cursorIcon;
	public int scroll2;
	public int scrollY;
	public int maxScroll2;
	public int[] rowOffsets;
	public int scrollX;
	public int scrollY2;
	public int originX;
	public int originY;
	public int scrollBarX;
	public int panelWidth;
	public int barTopY;
	public int viewHeight;
	public int barBottomY;
	public boolean dirty;
	public Item currentChoice;
	public boolean locked;
	/**
	 * Row chosen in the current list; runSelectedAction treats it as an index into itemLabels and
	 * drawHistory highlights the row with this index.
	 */
	public int selectedIndex2;
	/**
	 * Index into BossTracker's bosses, used by the detail header in mode 33 and by drawHistory.
	 */
	public int pageIndex=0;
	public final SafeVector bossInfo;
	public int rowSpacing;
	public int itemMode;
	public int closeTimer;
	public int barTotalHeight;
	/**
	 * Tab index that gets the marker sprite drawn over it.
	 */
	public int highlightRow;
	public final int[] rowColors;
	public byte maxScroll;
	public Item selectedItem;

    /**
     * Modes with a dedicated header draw one centred title at y 59 plus an orange rule at y 78;
     * every other mode, including 12, 2 and 13 when their target condition fails, falls through to
     * the tab row.
     */
    public final void drawContent(CanvasDrawer c) {
		if (mode == 23 || mode == 24) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.notificationText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 20) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.accountText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 22) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.autoFunctionText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 19) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.optionText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 18) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.changeFlagText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 13 && equals(Config.currentTarget)) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.receiveItemText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 12 && Config.currentTarget != null) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.upgradeText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 11) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.friendText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 16) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.enemyText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 15) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,title, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 2 && Config.currentTarget != null) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.chestText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 9) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.achievementQuestText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 3) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			// Centred on the first tab cell rather than the panel, e.g. cellHeight 10 and
			// bottomBound 60 put the text at x 40.
			Font.titleFont.drawString(c,LocalizedText.selectZoneText, cellHeight + bottomBound / 2, 59, 2);
		} else if (mode == 26) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.buyMoreGemsText, cellHeight + bottomBound / 2, 59, 2);
		} else if (mode == 14) {
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
			Font.titleFont.drawString(c,LocalizedText.chooseDestinationText, cellHeight + bottomBound / 2, 59, 2);
		} else if (mode == 4) {
			Font.titleFont.drawString(c,LocalizedText.mapText, cellHeight + bottomBound / 2, 59, 2);
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
		} else if (mode == 7) {
			Font.titleFont.drawString(c,LocalizedText.equipmentText, cellHeight + bottomBound / 2, 59, 2);
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
		} else if (mode == 17) {
			Font.titleFont.drawString(c,LocalizedText.consignText, cellHeight + bottomBound / 2, 59, 2);
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
		} else if (mode == 8) {
			Font.titleFont.drawString(c,LocalizedText.messageLabelText, cellHeight + bottomBound / 2, 59, 2);
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);
		} else if (mode == 10) {
			Font.titleFont.drawString(c,LocalizedText.whatToDoText, cellHeight + bottomBound / 2, 59, 2);
			c.setColor(0xCE5E0C);
			c.fillRect(panelX+1, 78, boxHeight-2, 1);

        } else if (mode == 32) {
            // Tiêu đề "THÔNG BÁO BOSS"
            Font.titleFont.drawString(c, "Thông Báo BOSS", originX + panelWidth / 2, 59, 2);
            c.setColor(0xCE5E0C);
            c.fillRect(panelX+1, 78, boxHeight-2, 1);

        } else if (mode == 33) {
            // The local title shadows the title field that mode 15 draws, so the default text
            // stays unless pageIndex is a valid boss index.
            String title = "Chi Tiết BOSS";
			if(BossTracker.getInstance() != null && pageIndex >= 0 && pageIndex < BossTracker.getInstance().getBossCount()) {
                title = BossTracker.getInstance().getBossName(pageIndex);
            }
            Font.titleFont.drawString(c, "Chi Tiết: " + title, originX + panelWidth / 2, 59, 2);
            c.setColor(0xCE5E0C);
            c.fillRect(panelX+1, 78, boxHeight-2, 1);

		} else {
			// Shifts the whole tab row left by scrollY2 so the fourth tab can be brought into
			// view.
			if(selectedIndex==3 && menuNames.length!=4) {c.translate(-scrollY2, 0);}
			for (int i=0; i < cellNames.length; i++) {
				c.setColor(i == selectedIndex?0x67D988:0xFFF0B0);
				// Tab i starts at cellHeight + i * bottomBound; with cellHeight 10 and bottomBound
				// 60, tab 2 spans x 130 to 189 and its text is centred at 160.
				TextBox.drawBox(c, cellHeight + i * bottomBound, 52, bottomBound - 1, 25, i == selectedIndex?1:0, true);
				
				if (i == highlightRow) c.drawSprite(Assets.markerIcon,cellHeight + i * bottomBound+(bottomBound/2),62,3);
				
				Font selectedFont = (i == selectedIndex) ? Font.selectedFont : Font.normalFont;
				
				// A non-empty second label splits the tab text onto two lines at y 53 and 64;
				// otherwise one line sits at y 59. Both entries of each pair must be non-null.
				if (!cellNames[i][1].equals("")) {
					selectedFont.drawString(c, cellNames[i][0], cellHeight + i * bottomBound+(bottomBound/2), 53, 2);
					selectedFont.drawString(c, cellNames[i][1], cellHeight + i * bottomBound+(bottomBound/2), 64, 2);
				} else 
					selectedFont.drawString(c, cellNames[i][0], cellHeight + i * bottomBound+(bottomBound/2), 59, 2);
			
				// Hint marker over the fourth tab of the five-tab main menu
				if(mode==0&&cellNames.length==5&&Tutorial.hintsEnabled&&Config.frameCounter%4==0)
					c.drawSprite(Assets.markerIcon,cellHeight + (bottomBound*3+bottomBound/2),77,33);
			}

			c.setColor(0xCE5E0C);
			c.fillRect(1, 78, boxHeight - 2, 1); 
		} 
	}




	/**
	 * The layout must run before itemMode is stored, and the tab selection is reset to the first
	 * tab.
	 */
	public final void openPage(int i)
	{
		mode=1;
		initLayout(0);
		layoutPageList();
		selectedIndex=0;
		itemMode=i;
	}

	public final void runSelectedAction()
	{
		// Guards against -1, which the options branch sets when selection is active, and against
		// stale indexes after the label array changes.
		if(selectedIndex2<0||selectedIndex2>=itemLabels.length) return;

		// The last entry sends request 69 when the audio flag is on
		if(AudioManager.enabled && selectedIndex2==itemLabels.length-1)
		{
			GameClient ftc=GameClient.getInstance();
			Message m=new Message((byte)69);
			// Send failures are swallowed, and the message is released in finally whether or not
			// the send succeeds.
			try{ ftc.connection.send(m); }catch(Exception e){}finally{ m.release(); }
			return;
		}

        // Entries are told apart by their text, so the order of these comparisons decides which
        // branch wins if two labels match.
        String labelSelected = itemLabels[selectedIndex2];
        if(labelSelected==null) return;
        if(labelSelected.equals("Thông Báo BOSS")) { enterView(); return; }
		if(labelSelected.equals(LocalizedText.collectionBookText)) {
			resetState2();
			if(ChatManager.messages == null || ChatManager.messages.size() == 0) {
				GameClient.getInstance().sendRequest(0, -1);
			}
			ChatManager.panel().flush();
			return;
		}
		if(labelSelected.equals(LocalizedText.whoToChooseText)) { GameClient.getInstance().sendCommand(54); return; }
		if(labelSelected.equals(LocalizedText.notificationText)) {openItemListScreen(); return;}
		if(labelSelected.equals(LocalizedText.discipleText)) { GameUtils.showDefaultMessage(); GameClient.getInstance().sendReset(); closeTimer=20; return; }
		if(labelSelected.equals(LocalizedText.changeFlagText)) {GameClient.getInstance().sendUseItem((byte)0,(byte)-1);GameUtils.showDefaultMessage();return;}
		if(labelSelected.equals(LocalizedText.changeZoneText))
		{
			// Zone changes are refused while the player is in zone 14.
			if(GameContext.getPlayer().zone==14) Config.showNotice(LocalizedText.dyingActionText);
			else GameClient.getInstance().sendClose();
			return;
		}
		if(labelSelected.equals(LocalizedText.worldChatText))
		{
			Config.refresh();
			// World chat needs at least 5 gems; with 4 only the notice is shown.
			if(GameContext.getPlayer().gems<5) {Config.showNotice(LocalizedText.noGemWorldChatText);return;}
			if(dialog==null)
			{
				// The chat dialog is built once and reused, placed 35 pixels plus the shared
				// dialog width in from the right screen edge.
				dialog=new GameSession();
				dialog.box.posX=Config.screenWidth-35-GameSession.getInstance().box.width;
				dialog.show();
				dialog.view=Config.gameView;
			}
			dialog.subtitle=LocalizedText.worldChatCostText;
			dialog.box.label=LocalizedText.chatText;
			dialog.inputText="";
			dialog.visible=true;
			dialog.box.setSelected(0);
			if(Config.touchScreen) dialog.box.open();
			return;
		}
		if(labelSelected.equals(LocalizedText.accountText)) {initTabs();return;}
		if(labelSelected.equals(LocalizedText.optionText))
		{
			mode=19;
			initLayout(0);
			AudioManager.getInstance();
			AudioManager.buildOptionLabels();
            itemCount=bossList.length;
			rowHeight=24;
			// With selection active no row starts highlighted, otherwise the first row does.
			selectedIndex2=!Config.touchScreen?0:-1;
			// Scroll range is the list height minus the view height, floored at zero: 10 items at
			// 24 pixels in a 200-pixel view give a limit of 40.
			if((maxScroll2=itemCount*24-viewHeight)<0)
				maxScroll2=0;
			// The start offset comes from the tab's row offset and is clamped to 0..maxScroll2, so
			// an offset of 60 with a limit of 40 becomes 40.
			scroll2=(rowOffsets[selectedIndex]);
			scrollY=scroll2;
			if(scroll2<0)
			{
				scroll2=0;
				scrollY=0;
			}
			if(scrollY>maxScroll2)
			{
				scroll2=maxScroll2;
				scrollY=maxScroll2;
			}
			scrollX=0;
			scrollY2=0;
			return;
		}
		if(labelSelected.equals(LocalizedText.selectAccountText)) {MapMenu.openMenu();return;}
		// Only acts once the map menu reports ready; it drops the connection, resets the game view
		// and swaps the main panel for the form panel.
		if(labelSelected.equals(LocalizedText.registerProtectText) && Config.mapMenu.ready)
		{
			AudioManager.getInstance();
			ConnectionSession.instance.close();
			Config.gameView.reset();
			MapMenu mapMenu=Config.mapMenu;
			Config.refresh();
			Config.showNotice(LocalizedText.newAccountPromptText);
			mapMenu.switching=true;
			mapMenu.mainPanel.visible=false;
			mapMenu.formPanel.visible=true;
			Config.mapMenu.refresh();
		}

}

	// Vẽ chế độ xem lịch sử boss
	public final void drawHistory(CanvasDrawer g) {
		// Rows are drawn in content coordinates: the clip limits drawing to the view and the
		// translate shifts everything up by scrollY.
		g.setClip(originX, originY, panelWidth, viewHeight);
		g.translate(0, -scrollY);
		
		List<SpawnInfo> history = BossTracker.getInstance().getSightings(pageIndex);
		// With no history a centred message is drawn, and the scroll arrows are still painted
		// before returning.
		if (history == null || history.isEmpty()) {
			Font.normalFont.drawString(g, "Không có lịch sử của Boss này", originX + panelWidth / 2, originY + viewHeight / 2 - 8, 2);
			paintScrollArrows(g); // Vẽ mũi tên cuốn kể cả khi trống
			return;
		}

		for (int i = 0; i < history.size(); i++) {
			SpawnInfo info = history.get(i);
			int rowY = originY + i * rowHeight;
			
			int drawX = originX;
			int drawY = rowY;
			int drawW = panelWidth - 1;
			int drawH = rowHeight - 1;
			
			// Skips rows fully outside the view; with originY 80, rowHeight 50, viewHeight 200 and
			// scrollY 120, row 1 lands at screen y 10, below the cutoff of 30, and is skipped,
			// while row 2 at 60 is drawn.
			int screenY = drawY - scrollY;
			if (screenY > originY + viewHeight || screenY < originY - rowHeight) continue;

			// Draw Row Background
			g.setColor(i == selectedIndex2 ? 0xF9FF4A : 0xE7DFD2);
			g.fillRect(drawX, drawY, drawW, drawH);
			g.setColor(0xCE5E0C);
			g.drawBorder(drawX, drawY, drawW, drawH);

			// Draw Text
			String timeText = "Lượt " + (i + 1) + (i == 0 ? " (Mới nhất)" : "") + ": " + (info.isAvailable() ? "[ĐANG SỐNG]" : "[ĐÃ CHẾT]");
			
			if (info.isAvailable()) {
				Font.aliveFont.drawString(g, timeText, drawX + 6, drawY + 2, 0);
			} else {
				Font.deadFont.drawString(g, timeText, drawX + 6, drawY + 2, 0);
			}
			
			Font.infoFont.drawString(g, "Xuất hiện: " + info.getLastSeenText(), drawX + 6, drawY + 13, 0);
			Font.infoFont.drawString(g, "Map: " + info.getLocation(), drawX + 6, drawY + 24, 0);
			
			// Living bosses show only their respawn text; dead ones show the kill note when it has
			// non-blank text, else a fallback, followed by the respawn text.
			if (info.isAvailable()) {
				// BOSS CÒN SỐNG
				Font.selectedFont.drawString(g, "Tình trạng: " + info.getRespawnText(), drawX + 6, drawY + 35, 0);
			} else {
				// BOSS ĐÃ CHẾT
				String status = (info.note != null && !info.note.trim().isEmpty()) ? info.note : (info.isAvailable() ? "Chưa bị tiêu diệt" : "Chưa rõ");
				Font.detailFont.drawString(g, "Diệt: " + status + " (" + info.getRespawnText() + ")", drawX + 6, drawY + 35, 0);
			}
		}
		
		paintScrollArrows(g);
	}

public final void openDetail()
	{
		// The layout must run before the tabs are laid out, and the tab selection then returns to
		// the first tab.
		mode=25;
		initLayout(0);
		layoutTabs();
		selectedIndex=0;
	}

	public final void submitAmount(String amountText,boolean actionId)
	{
		// parseInt fails on null, empty, non-numeric or out-of-int-range text, such as "abc" or
		// "3000000000"; then the notice is shown, the dialog hidden and no confirm raised.
		try{selectedItem.amount=Integer.parseInt(amountText);}
		catch(Exception e)
		{
			Config.showNotice(LocalizedText.wrongAmountText);
			dialog.visible=false;
			return;
		}
		// The yes button carries 11001 when actionId is true and 11000 otherwise, while no always
		// carries 11002; the parsed amount is already stored on selectedItem.
		ActionHandler cmdOk=new ActionHandler(LocalizedText.yesText,this,actionId?11001:11000,null);
		ActionHandler cmdCancel=new ActionHandler(LocalizedText.noText,this,11002,null);
		Config.showConfirm(LocalizedText.soldWarningText,cmdOk,cmdCancel);
	}

}
