/*
 * Holds the state of a menu screen that lists items. It tracks the selected row, the scroll
 * position and touch drags, finds where a selected item sits in the player's bag or box, lays out
 * the clan and message lists, and sets up an orbiting icon animation from queued items.
 * updateScroll reads key and pointer state from Config each frame. It moves selectedIndex3 and the
 * scroll pair scrollMin and scrollY, and asks GameClient for another page when the selection runs
 * past either end of a paged list. initScroll and setupLayout work out itemCount and maxScroll2,
 * then clamp the scroll to the current tab's rowOffsets entry. reset tears down the dialog, the
 * queue, input and the loaded image. setupMode sizes the per-row arrays to focusedRow before it
 * calls updateOrbit.
 */
package game;

public final class MenuScreen implements Callback, MessageListener {
	public static Backdrop loadedImage;
	public static final Backdrop defaultImage;
	public boolean active;
	public int offsetY;
	public Font2 pendingItem;
	public String statusText;
	public int scrollOffset;
	public boolean askConfirm;
	public GameSession dialog;
	public boolean dirty2;
	public int targetIndex;
	public int mode;
	public boolean messageMode;
	/**
	 * Index of the current tab. It selects the entries of levels, rowOffsets, costs and counts.
	 */
	public int selectedIndex;
	public boolean canScroll;
	public int dragFrames;
	public int markerSize;
	public int dragAnchor;
	public int angle;
	public int frameCount;
	public boolean inputActive;
	public int angleStep;
	public boolean expanded;
	public int focusedRow;
	public int actionType;
	public int amplitude;
	public int columnCount;
	public int[] itemCounts;
	public int[] countList;
	public int[] costs;
	public int[] heightList;
	public int[] counts;
	public int[] iconY;
	public int animSpeed;
	public int kind;
	public int itemCount;
	public int effectDelay;
	public int[] levels;
	public int effectDuration;
	public boolean active4;
	/**
	 * Frames left before the effect. setupMode starts it at 10, together with effectDelay and
	 * effectDuration.
	 */
	public int countdown;
	public ItemEntry currentMenu;
	public boolean animating;
	public ScrollController scrollController;
	public ItemEntry[] itemSlots;
	public SafeVector listA;
	public ViewState viewState;
	public short backgroundIcon;
	public SafeVector listB;
	public int animFrame;
	public short selectedItemId;
	public boolean active2;
	public boolean shown;
	public short[] slotCodes;
	public int rowHeight;
	public int colWidth;
	public int bannerHeight;
	/**
	 * Clamped scroll target, always kept within 0..maxScroll2. scrollY is the shown position and
	 * may overshoot that range while a finger drags.
	 */
	public int scrollMin;
	public int scrollY;
	/**
	 * Largest scroll offset, equal to rows × rowHeight minus viewHeight and never below 0. Zero
	 * means the list fits in the view.
	 */
	public int maxScroll2;
	public int[] rowOffsets;
	public int scrollX;
	public int scrollY2;
	public int bottomBound;
	public boolean closing;
	public int originX;
	public int originY;
	public int startX;
	public int panelWidth;
	public int viewHeight;
	public Dialog activeMenu;
	public Font2 hoverSlot;
	public boolean selecting;
	/**
	 * Selected row of the list, or -1 for no selection. Taps, drags and the up and down keys
	 * change it.
	 */
	public int selectedIndex3;
	/**
	 * Items that are marked queued. reset clears each item's flag before it empties the vector, so
	 * no item stays marked after the menu closes.
	 */
	public final SafeVector actionQueue = new SafeVector();
	public int pageIndex = 0;
	public byte activeMenuIndex = -1;
	public int lastKind = -1;
	/**
	 * Entries shown by initScroll, which adds one extra row on top of them.
	 */
	public final SafeVector bufferedList;
	public int itemMode;
	public int closeTimer;
	/**
	 * History of pointer Y positions, newest at index 0. It gives the per-frame drag delta and the
	 * fling speed.
	 */
	public final int[] rowLevels;
	public String[][] actionLabels;
	public String titleText;
	public String subtitleText;
	public boolean enabled;
	public boolean holding;
	public boolean orbitDone;
	public byte selectionLock;
	public Font2 selectedItem;

	/**
	 * Finds the slot of the given item (or of the selected item) in the player's two item lists.
	 * array[0] is set to true when the slot belongs to the second list.
	 */
	public final int findSlot(final Object o, final boolean[] array) {
		// The lookup order is: identity in bagItems, then identity in boxItems, then the item's
		// stored index when the template id matches, then the selected row. array[0] is written
		// only when the array has room. The method returns -1 when nothing matches or no context
		// exists.
		final GameContext context = GameContext.getInstance();
		if (context == null) {
			return -1;
		}
		Font2 selectedItem = (o instanceof Font2) ? (Font2) o : null;
		if (selectedItem == null) {
			selectedItem = this.selectedItem;
		}
		if (selectedItem != null) {
			if (context.bagItems != null) {
				for (int i = 0; i < context.bagItems.length; ++i) {
					if (context.bagItems[i] == selectedItem) {
						if (array.length > 0) {
							array[0] = false;
						}
						return i;
					}
				}
			}
			if (context.boxItems != null) {
				for (int j = 0; j < context.boxItems.length; ++j) {
					if (context.boxItems[j] == selectedItem) {
						if (array.length > 0) {
							array[0] = true;
						}
						return j;
					}
				}
			}
			// Fallback for a copy of an item. For example, index 3 is accepted if bagItems[3] is
			// non-null and has the same template id, or if the item has no template at all.
			final int f = selectedItem.index;
			if (f >= 0 && context.bagItems != null && f < context.bagItems.length && context.bagItems[f] != null && (selectedItem.template == null || (context.bagItems[f].template != null && context.bagItems[f].template.id == selectedItem.template.id))) {
				if (array.length > 0) {
					array[0] = false;
				}
				return f;
			}
			if (f >= 0 && context.boxItems != null && f < context.boxItems.length && context.boxItems[f] != null && (selectedItem.template == null || (context.boxItems[f].template != null && context.boxItems[f].template.id == selectedItem.template.id))) {
				if (array.length > 0) {
					array[0] = true;
				}
				return f;
			}
		}
		// Last resort is the highlighted row. Row 0 is skipped, and the helpers map the row and
		// scrollOffset to a list and an index within it.
		if (this.selectedIndex3 > 0 && context.boxItems != null && context.bagItems != null) {
			final boolean inSecondaryList = isValidSlot(this.selectedIndex3, this.scrollOffset, context.boxItems);
			final int n = inSecondaryList ? slotIndex(this.selectedIndex3, this.scrollOffset) : slotIndexAfter(this.selectedIndex3, this.scrollOffset, context.boxItems);
			final Font2[] array2 = inSecondaryList ? context.boxItems : context.bagItems;
			if (n >= 0 && n < array2.length && array2[n] != null) {
				if (array.length > 0) {
					array[0] = inSecondaryList;
				}
				return n;
			}
		}
		return -1;
	}

	/**
	 * Handles key navigation and pointer dragging of the list.
	 */
	public final void updateScroll() {
		// An empty list has nothing to select or scroll, so the method does no work at all.
		if (this.itemCount <= 0) return;

		if (this.maxScroll2 < 0) {
			this.maxScroll2 = 0;
		}
		// When the list fits in the view, any leftover offset snaps back to 0. This is skipped
		// while a drag is in progress.
		if (this.maxScroll2 == 0 && this.scrollY != 0 && !this.inputActive) {
			this.scrollMin = 0;
			this.scrollY = 0;
		}

		if (Config.keyPressed[2]) {
			this.selectedIndex3--;
			// In mode 24 one key press moves three rows in total, stopping at row 0 instead of
			// wrapping.
			if (this.mode == 24) {
				this.selectedIndex3 -= 2;
				if (this.selectedIndex3 < 0) {
					this.selectedIndex3 = 0;
				}
			} else if (this.selectedIndex3 < 0) {
				// Past the first row: request the previous page when the list is paged
				if (this.equals(Config.primaryMenu) && this.itemMode == 2 && this.selectedIndex <= 3 && this.costs[this.selectedIndex] > 1) {
					GameUtils.showDefaultMessage();
					if (this.counts[this.selectedIndex] <= 0) {
						GameClient.getInstance().requestItemList((byte) 4, -1, (byte) this.selectedIndex, this.costs[this.selectedIndex] - 1, -1);
					} else {
						GameClient.getInstance().requestItemList((byte) 4, -1, (byte) this.selectedIndex, this.counts[this.selectedIndex] - 1, -1);
					}
					return;
				}
				// Otherwise the selection wraps to the last row. It becomes -1 instead while
				// askConfirm or selectionLock is set.
				this.selectedIndex3 = this.itemCount - 1;
				if (this.askConfirm) this.selectedIndex3 = -1;
				if (this.selectionLock > 0) this.selectedIndex3 = -1;
			}
			// The row is saved per tab so it survives a tab switch.
			this.levels[this.selectedIndex] = this.selectedIndex3;
			this.offsetY = 0;
			this.prepare();
			if (this.maxScroll2 > 0) {
				// Centres the selected row. For example, row 5 with rowHeight 30 and viewHeight
				// 120 gives 150-60=90, which is then clamped to 0..maxScroll2.
				this.scrollMin = this.selectedIndex3 * this.rowHeight - this.viewHeight / 2;
				if (this.scrollMin > this.maxScroll2) this.scrollMin = this.maxScroll2;
				if (this.scrollMin < 0) this.scrollMin = 0;
				this.scrollY = this.scrollMin;
			} else {
				this.scrollMin = 0;
				this.scrollY = 0;
			}
		} else if (Config.keyPressed[8]) {
			this.selectedIndex3++;
			if (this.mode == 24) {
				this.selectedIndex3 += 2;
				if (this.selectedIndex3 > this.itemCount - 1) {
					this.selectedIndex3 = this.itemCount - 1;
				}
			} else if (this.selectedIndex3 > this.itemCount - 1) {
				// Past the last row: request the next page when the list is paged
				if (this.equals(Config.primaryMenu) && this.itemMode == 2 && this.selectedIndex <= 3 && this.costs[this.selectedIndex] > 1) {
					GameUtils.showDefaultMessage();
					// The next-page request wraps from the last page (counts >= costs-1) back to
					// page 0.
					if (this.counts[this.selectedIndex] >= this.costs[this.selectedIndex] - 1) {
						GameClient.getInstance().requestItemList((byte) 4, -1, (byte) this.selectedIndex, 0, -1);
					} else {
						GameClient.getInstance().requestItemList((byte) 4, -1, (byte) this.selectedIndex, this.counts[this.selectedIndex] + 1, -1);
					}
					return;
				}
				this.selectedIndex3 = 0;
			}
			this.levels[this.selectedIndex] = this.selectedIndex3;
			this.offsetY = 0;
			this.prepare();
			if (this.maxScroll2 > 0) {
				this.scrollMin = this.selectedIndex3 * this.rowHeight - this.viewHeight / 2;
				if (this.scrollMin > this.maxScroll2) this.scrollMin = this.maxScroll2;
				if (this.scrollMin < 0) this.scrollMin = 0;
				this.scrollY = this.scrollMin;
			} else {
				this.scrollMin = 0;
				this.scrollY = 0;
			}
		}

		if (Config.pointerDown) {
			this.active4 = false;
			// First touch inside the panel fills the whole history with the touch Y, so the first
			// delta is 0. expanded records that a fling was still running (columnCount non-zero).
			// Such a touch only stops the fling and is not taken as a tap.
			if (!this.inputActive && Config.isPointerInside(this.originX, this.originY, this.panelWidth, this.viewHeight)) {
				for (int i = 0; i < this.rowLevels.length; i++) {
					this.rowLevels[i] = Config.pointerY;
				}
				this.dragAnchor = Config.pointerY;
				this.inputActive = true;
				this.expanded = this.columnCount != 0;
				this.columnCount = 0;
			} else if (this.inputActive) {
				++this.dragFrames;
				// Long press: more than 5 frames held within 5 px of the anchor selects the row
				// under the finger. Setting the anchor to -1000 makes it fire once.
				if (this.dragFrames > 5 && Math.abs(this.dragAnchor - Config.pointerY) < 5 && !this.expanded) {
					this.dragAnchor = -1000;
					// Content Y of the finger. For example, scrollY 60, pointerY 130 and originY
					// 100 give 90, which is row 3 when rowHeight is 30.
					int n = this.scrollY + Config.pointerY - this.originY;
					if (n >= 0 && n < this.itemCount * this.rowHeight) {
						this.selectedIndex3 = n / this.rowHeight;
					} else {
						this.selectedIndex3 = -1;
					}
					this.adjustCursorOffset();
				}
				// Movement since the previous frame. A move of 5 px or more drops the selection,
				// so a drag never ends up activating a row.
				int dragDelta = Config.pointerY - this.rowLevels[0];
				if (Math.abs(dragDelta) >= 5 && this.selectedIndex3 != -1) {
					this.selectedIndex3 = -1;
					this.offsetY = -1;
				}
				for (int i = this.rowLevels.length - 1; i > 0; i--) {
					this.rowLevels[i] = this.rowLevels[i - 1];
				}
				this.rowLevels[0] = Config.pointerY;
				if (this.maxScroll2 > 0) {
					this.scrollMin -= dragDelta;
					if (this.scrollMin < 0) this.scrollMin = 0;
					if (this.scrollMin > this.maxScroll2) this.scrollMin = this.maxScroll2;
					// Past either end the shown position follows the finger at half speed, giving
					// a rubber-band overscroll. A list with no scroll range only ever moves at
					// half speed.
					this.scrollY = (this.scrollY < 0 || this.scrollY > this.maxScroll2) ? this.scrollY - dragDelta / 2 : this.scrollY - dragDelta;
				} else {
					this.scrollMin -= dragDelta / 2;
					this.scrollY -= dragDelta / 2;
				}
			}
		}

		if (Config.pointerReleased && this.inputActive) {
			this.active4 = true;
			final int dragDelta2 = Config.pointerY - this.rowLevels[0];
			// A release within 20 px of both the last frame and the anchor counts as a tap, unless
			// the touch only stopped a fling.
			if (Math.abs(dragDelta2) < 20 && Math.abs(Config.pointerY - this.dragAnchor) < 20 && !this.expanded) {
				// Treated as a tap on a row
				this.columnCount = 0;
				if (this.maxScroll2 <= 0) {
					this.scrollY = 0;
					this.scrollMin = 0;
				} else {
					this.scrollMin = this.scrollY;
				}
				this.dragAnchor = -1000;
				final int n2 = this.scrollY + Config.pointerY - this.originY;
				if (n2 >= 0 && n2 < this.itemCount * this.rowHeight) {
					this.selectedIndex3 = n2 / this.rowHeight;
				} else {
					this.selectedIndex3 = -1;
				}
				this.adjustCursorOffset();
				this.dragFrames = 0;
				if (this.selectedIndex3 != -1) {
					// A tap sets actionType 10 and a long-press release sets 1. Clearing
					// pointerReleased keeps other handlers from acting on the same release.
					this.actionType = 10;
					Strings.obtain(0.5f, 11).count++;
					Config.pointerReleased = false;
				}
			} else if (this.selectedIndex3 != -1 && this.dragFrames > 5) {
				this.dragFrames = 0;
				this.actionType = 1;
				Strings.obtain(0.5f, 11).count++;
				Config.pointerReleased = false;
			} else if (this.selectedIndex3 == -1 && !this.expanded) {
				if (this.maxScroll2 <= 0) {
					this.scrollY = 0;
					this.scrollMin = 0;
				} else if (this.scrollY < 0) {
					this.scrollMin = 0;
				} else if (this.scrollY > this.maxScroll2) {
					this.scrollMin = this.maxScroll2;
				} else {
					// Fling speed from the last recorded pointer positions
					final int rowVelocity = this.rowLevels[1] - this.rowLevels[2] + (this.rowLevels[0] - this.rowLevels[1] + dragDelta2);
					int n3;
					if (rowVelocity > 10) {
						n3 = 10;
					} else if (rowVelocity < -10) {
						n3 = -10;
					} else {
						n3 = 0;
					}
					this.columnCount = -n3 * 100;
				}
			}
			// In these modes a release within 21 px of the list top selects row 0.
			if ((this.mode == 0 && this.selectedIndex == 1) || (this.mode == 7 && this.selectedIndex == 0) || this.mode == 13) {
				if (Config.pointerY < this.originY + 21) {
					this.selectedIndex3 = 0;
					this.adjustScroll();
				}
			}
			this.inputActive = false;
			this.dragFrames = 0;
		}

		// With no touch at all the drag state is cleared, so a stale drag never continues into the
		// next touch.
		if (!Config.pointerDown && !Config.pointerReleased) {
			this.inputActive = false;
			this.dragFrames = 0;
		}
	}

	public final void reset() {
		// While closeTimer runs, the close is cancelled and nothing is torn down.
		if (this.closeTimer > 0) {
			this.closing = false;
			return;
		}
		this.activeMenu = null;
		if (this.isEditing() || BossNameList.screenId == 45) {
			GameContext.getInstance().resetStorage();
		}
		if (this.dialog != null && this.dialog.visible) {
			if (this.dialog.textField != null) {
				this.dialog.textField.focused = false;
				if (MenuItem.focusedItem == this.dialog.textField) {
					MenuItem.focusedItem = null;
				}
			}
			// In mode 13 the dialog reference is dropped without calling close on it.
			if (this.mode == 13) {
				this.dialog = null;
			} else {
				this.dialog.close();
			}
		}
		this.hoverSlot = null;
		this.activeMenuIndex = -1;
		this.pendingItem = null;
		this.lastKind = -1;
		if (this.mode == 13 && !this.active) {
			GameClient.getInstance().requestItemAction((byte) 3, -1, (byte) (-1), -1);
		}
		AudioManager.getInstance().playSkillSound();
		Assets.needsRepaint = true;
		BossNameList.selectedIndex = -1;
		// The shared static image is disposed and nulled, and a garbage collection is requested to
		// free its memory.
		Backdrop.disposeImage(MenuScreen.loadedImage);
		MenuScreen.loadedImage = null;
		System.gc();
		this.askConfirm = false;
		this.closing = true;
		for (int i = 0; i < this.actionQueue.size(); ++i) {
			((Font2) this.actionQueue.elementAt(i)).queued = false;
		}
		this.actionQueue.removeAllElements();
		GameUtils.syncPositionFromTarget();
		Config.secondaryMenu = null;
		Config.clearKeyPressed();
		Config.clearPointer();
		this.dragAnchor = 0;
		this.dragFrames = 0;
		this.inputActive = false;
		this.active2 = false;
		// A dead player gets the death-options action queued, and respawnTime is zeroed. This
		// happens unless a respawn countdown is running with statusId other than 14 or 5.
		if (!(GameContext.getInstance().respawnTime > 0L && GameContext.getInstance().statusId != 14 && GameContext.getInstance().statusId != 5) && GameContext.getInstance().isDead) {
			final ActionHandler deathAction = new ActionHandler(LocalizedText.deathOptionsText[0], 11038, Assets.getInstance());
			Assets.getInstance().pendingAction = deathAction;
			GameContext.getInstance().respawnTime = 0L;
		}
	}

	public final void showSaleConfirm(final byte b, final String s, final short n) {
		// Logs the request, then wraps type and slot in a SaleRequest. The Yes handler (code 3003)
		// carries it, and the No handler (4005) carries null.
		DiagLogger.logEvent("SALE_CONFIRM_DLG", DiagLogger.lastRequestId, "CMD_7_SALE_ITEM", 200, "NONE", "NONE", "type=" + (int) b + ",slot=" + (int) n);
		final SaleRequest request = new SaleRequest();
		request.type = b;
		request.slot = n;
		Config.showConfirm(s, new ActionHandler(LocalizedText.yesText, this, 3003, request), new ActionHandler(LocalizedText.noText, this, 4005, null));
	}

	public final void initScroll() {
		// One row is added to the entries. For example, 9 entries with rowHeight 30 and viewHeight
		// 200 give itemCount 10 and maxScroll2 100.
		this.itemCount = this.bufferedList.size() + 1;
		this.maxScroll2 = this.itemCount * this.rowHeight - this.viewHeight;
		if (this.maxScroll2 < 0) {
			this.maxScroll2 = 0;
		}
		// Restores the tab's saved offset, clamped into 0..maxScroll2.
		this.scrollMin = this.rowOffsets[this.selectedIndex];
		this.scrollY = this.scrollMin;
		if (this.scrollY < 0) {
			this.scrollMin = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScroll2) {
			this.scrollMin = this.maxScroll2;
			this.scrollY = this.maxScroll2;
		}
		this.scrollX = 0;
		this.scrollY2 = 0;
	}

	public final void openSelected() {
		// Rejects rows outside the boss count, including the -1 no-selection value.
		if (this.selectedIndex3 < 0 || this.selectedIndex3 >= BossTracker.getInstance().getBossCount()) return;
		this.pageIndex = this.selectedIndex3;
		this.mode = 33;
		this.loadItemList();
	}

	public final void setupLayout() {
		if (this.dirty2) {
			// Each list gets two extra rows on top of its entries. The member list uses listA when
			// present and listB otherwise.
			this.itemCount = 2 + ((this.itemSlots != null) ? this.itemSlots.length : 0);
			this.titleText = LocalizedText.clanListText;
		} else if (this.canScroll) {
			this.subtitleText = "";
			this.itemCount = 2 + ((this.listA != null) ? this.listA : this.listB).size();
			this.titleText = StringUtils.concat(LocalizedText.memberText, " ", ((this.currentMenu != null) ? this.currentMenu : GameContext.getInstance().clan).name);
		} else if (this.messageMode) {
			this.itemCount = 2 + QuestEntry.entries.size();
			this.titleText = LocalizedText.messageLabelText;
			this.subtitleText = "";
		}
		// The action buttons depend on clan membership, the member list (listB having more than
		// one entry), and whether clanRole is above 0.
		if (GameContext.getInstance().clan == null) {
			this.actionLabels = new String[][] { LocalizedText.findClanParts, LocalizedText.createClanParts };
		} else if (!this.canScroll) {
			if (this.listB.size() > 1) {
				this.actionLabels = new String[][] { LocalizedText.chatClanParts, LocalizedText.requestBeanParts, LocalizedText.memberParts };
			} else {
				this.actionLabels = new String[][] { LocalizedText.memberParts };
			}
		} else if (GameContext.getInstance().clanRole > 0) {
			this.actionLabels = new String[][] { LocalizedText.messageTitleParts, LocalizedText.leaveClanParts };
		} else if (this.listB.size() > 1) {
			this.actionLabels = new String[][] { LocalizedText.messageTitleParts, LocalizedText.leaveClanParts, LocalizedText.sloganParts, LocalizedText.iconParts };
		} else {
			this.actionLabels = new String[][] { LocalizedText.messageTitleParts, LocalizedText.sloganParts, LocalizedText.iconParts };
		}
		this.maxScroll2 = this.itemCount * this.rowHeight - this.viewHeight;
		if (this.maxScroll2 < 0) {
			this.maxScroll2 = 0;
		}
		this.scrollMin = this.rowOffsets[this.selectedIndex];
		this.scrollY = this.scrollMin;
		if (this.scrollY < 0) {
			this.scrollMin = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScroll2) {
			this.scrollMin = this.maxScroll2;
			this.scrollY = this.maxScroll2;
		}
	}

	/**
	 * Prepares the icon animation for the given kind (0 to 4) from the queued items.
	 */
	public final void setupMode(final int mode_0_open_1_close) {
		// Each kind sets the row count (focusedRow), the start frame and angle, the speed, and
		// which queued icons are drawn. The per-row arrays below are then sized to focusedRow.
		this.kind = mode_0_open_1_close;
		this.markerSize = 90;
		if (mode_0_open_1_close == 0) {
			this.focusedRow = 5;
			this.frameCount = 90;
			this.angle = 90;
			this.animSpeed = 2;
			// Items of template type 14 set selectedItemId and all others set backgroundIcon. When
			// several items match, the last one wins.
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					if (item.template.type == 14) {
						this.selectedItemId = item.template.iconId;
					} else {
						this.backgroundIcon = item.template.iconId;
					}
				}
			}
		} else if (mode_0_open_1_close == 1) {
			this.focusedRow = 2;
			this.frameCount = 0;
			this.angle = 0;
			this.animSpeed = 1;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					// The first queued item gives the background icon, and later items give
					// selectedItemId.
					if (i == 0) {
						this.backgroundIcon = item.template.iconId;
					} else {
						this.selectedItemId = item.template.iconId;
					}
				}
			}
		} else if (mode_0_open_1_close == 2) {
			this.focusedRow = 7;
			this.frameCount = 25;
			this.angle = 25;
			this.animSpeed = 1;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					this.backgroundIcon = item.template.iconId;
				}
			}
		} else if (mode_0_open_1_close == 3) {
			// Kind 3 starts from the current touch point and clears targetIndex.
			this.anchorX = Config.pointerX;
			this.anchorY = Config.pointerY;
			this.targetIndex = -1;
			this.focusedRow = 1;
			this.frameCount = 1;
			this.angle = 1;
			this.animSpeed = 4;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					this.backgroundIcon = item.template.iconId;
				}
			}
		} else if (mode_0_open_1_close == 4) {
			// Kind 4 has one row per queued item, each with its own icon code.
			this.focusedRow = this.actionQueue.size();
			this.slotCodes = new short[this.focusedRow];
			this.frameCount = 25;
			this.angle = 25;
			this.animSpeed = 1;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					this.slotCodes[i] = item.template.iconId;
				}
			}
		}
		this.amplitude = 1;
		this.animating = true;
		this.orbitDone = false;
		this.enabled = false;
		// The rows are spread evenly around a circle. For example, 5 rows give 72 degrees apart.
		this.angleStep = 360 / this.focusedRow;
		this.itemCounts = new int[this.focusedRow];
		this.countList = new int[this.focusedRow];
		this.heightList = new int[this.focusedRow];
		this.iconY = new int[this.focusedRow];
		this.updateOrbit();
		this.holding = true;
		this.effectDelay = 10;
		this.effectDuration = 30;
		this.countdown = 10;
		this.renameMatching(LocalizedText.abracadabraText, this.targetIndex);
	}

	/**
	 * Touch position recorded by setupMode for kind 3.
	 */
	public int anchorX;
	public int anchorY;
}
