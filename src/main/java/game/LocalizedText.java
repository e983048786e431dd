/*
 * Holds every piece of text the game shows to the player as public static fields, and fills them
 * for one of three languages at a time. setLanguage stores the chosen id and points
 * ServerConfig.url at a per-language value. It also loads a per-language logo image into
 * MapMenu.logo and then overwrites the text fields itself, except in its third branch, which hands
 * the text work to loadIndonesian. The static initializer calls setLanguage with id 1 as soon as
 * the class is first used, so the first read of any field already sees the English set. Other code
 * reads these fields directly, so they are shared, mutable global state, and a language switch
 * shows up on the next read of each field.
 */
package game;

/**
 * The class has only static members and is final, so it is never subclassed and is always used
 * through its class name. No instance has to be created before the texts can be read, because
 * class initialization alone runs the static block that fills them.
 */
public final class LocalizedText {
    /**
     * Id most recently passed to setLanguage. Values 0, 1 and 2 each select a branch. It is
     * assigned before the switch, so an id with no branch is stored even though no text changes.
     * It holds 1 once class initialization has finished.
     */
    public static byte          localizedLanguageId;
    /**
     * Text fields initialized to an empty string hold that value only while the class is being
     * initialized. The static block further down runs after all of these initializers and replaces
     * their values with English text. After that, any field that a later branch does not assign
     * keeps the previous language's value, not the empty string.
     */
    public static String        goToWhisLearnSkillText  = "";
    public static String        upgradeSkillAtWhisText  = "";
    public static String        proficiencyText         = "";
    public static String        deleteAccountText       = "";
    public static String        soldWarningText         = "";
    public static String        equipText               = "";
    public static String        unlockText              = "";
    public static String        collectionBookText      = "";
    public static String        collectedLabel          = "";
    public static String        collectedSuffix         = "";
    public static String        notEnoughText           = "";
    public static String        pickItemConfirmText     = "";
    /**
     * Fields declared without an initializer, like this one, are null until the static block runs
     * setLanguage(1). The English branch assigns every one of them, so none is null once class
     * initialization completes. Code that reads them while this class is still being initialized
     * could see null.
     */
    public static String        levelText;
    public static String        luckyNumberText;
    public static String        whoToChooseText         = "";
    public static String        notificationText        = "";
    public static String        autoRebornText;
    public static String        autoFunctionText;
    public static String        fusionWarningText;
    public static String        fusionForeverText;
    public static String        fusionDanceText;
    public static String        enterFullInfoText;
    public static String        continueWordText;
    public static String        goHomeText;
    public static String        statusText;
    public static String        attackText;
    public static String        protectText;
    public static String        followText;
    public static String        discipleText;
    public static String        slideToText;
    public static String        connectionLostText;
    public static String        lowGraphicsText;
    public static String        highGraphicsText;
    public static String        downloadText;
    public static String        clearDataText;
    public static String        clearDataWarningText;
    public static String        cancelText;
    public static String        downloadDataPromptText;
    public static String        abracadabraText;
    public static String        congratulationsText;
    public static String        betterLuckText;
    public static String        futureGemPromptText;
    public static String        speedUpText;
    /**
     * Three separate analog-pad labels that each branch assigns to identical text. Each one is
     * written on its own line, so rewording the label in a language means changing all three
     * assignments in that branch.
     */
    public static String        analogPadOne;
    public static String        analogPadTwo;
    public static String        analogPadThree;
    public static String        inventoryPasswordText;
    public static String        enterSecurityPasswordText;
    /**
     * The digit count in this message is literal text inside each branch. Nothing in this class
     * ties it to any length check, so a different password length would also need every branch's
     * wording changed.
     */
    public static String        securityPasswordLengthText = "";
    public static String        newAccountPromptText;
    public static String        loseAccountWarningText;
    public static String        registerProtectText     = "";
    public static String        rechargeMissionText;
    public static String        forumAndBuyGemsText;
    public static String        buyMoreGemsText         = "";
    public static String        noItemsToBuyText;
    public static String        emptyListText           = "";
    public static String        holdUpHintText;
    public static String        holdDownHintText;
    public static String        pageText;
    public static String        scrollUpText;
    public static String        consignByGoldText;
    public static String        consignByGemText;
    public static String        consignByGoldTwoText;
    public static String        consignByGemTwoText;
    public static String        cancelConsignText;
    public static String        getMoneyText;
    public static String        soldText;
    public static String        sellingText;
    public static String        consignText;
    public static String        soundText;
    public static String        soundTwoText;
    public static String        noEnemyText             = "";
    public static String        selectServerTextTwo     = "";
    public static String        rankText                = "";
    public static String        topLabel                = "";
    public static String        bestLabel               = "";
    public static String        activePointText         = "";
    public static String        registeringTextTwo      = "";
    public static String        sentMessageTextTwo      = "";
    public static String        cannotDeliverTextTwo    = "";
    public static String        userForDiscipleText     = "";
    public static String        messageDeliveredTextTwo = "";
    public static String        cannotSendTextTwo       = "";
    public static String        predictedTextTwo        = "";
    public static String        sendFailedTextTwo       = "";
    public static String        privateNumberTextTwo    = "";
    public static String        privatePromptTextTwo    = "";
    public static String        selectAccountTextTwo    = "";
    public static String        emailMissingTextTwo     = "";
    public static String        passwordMissingTextTwo  = "";
    public static String        accountLengthTextTwo    = "";
    public static String        invalidPhoneTextTwo     = "";
    public static String        invalidEmailTextTwo     = "";
    public static String        registerAccountTextTwo  = "";
    public static String        selectServerTwoText     = "";
    public static String        forgotPasswordTextTwo   = "";
    public static String        passwordTextTwo         = "";
    public static String        messageLabelText        = "";
    /**
     * Two-piece title. Each branch stores a freshly built array here rather than writing into the
     * existing one. Code that kept a reference to an earlier array therefore keeps showing the
     * earlier language after a switch.
     */
    public static String[]      messageTitleParts       = { "", "" };
    public static String        noMessageText           = "";
    public static String        recoverAccountNoteText  = "";
    public static String        phoneNumberLabelText    = "";
    public static String        emailLabelText          = "";
    public static String        accLabelText            = "";
    public static String        pwdLabelText            = "";
    public static String        recoverPasswordWebText  = "";
    public static String        dragonBallText          = "";
    public static String        characterText           = "";
    public static String        accountText             = "";
    public static String        accountServerText       = "";
    public static String        characterNameMissingText = "";
    public static String        characterNameShortText  = "";
    public static String        characterNameTooLongText = "";
    public static String        characterNameChangeText = "";
    public static String        characterNameLabelText  = "";
    public static String        loginText               = "";
    public static String        loginTwoText            = "";
    public static String        registerWordText        = "";
    public static String        revengeText             = "";
    public static String        waitText                = "";
    public static String        pleaseWaitText          = "";
    public static String        connectingText          = "";
    public static String        downloadingText         = "";
    public static String        errorRestartText        = "";
    public static String        changeZoneText          = "";
    public static String        selectZoneText          = "";
    public static String        websiteForumText        = "";
    public static String        serverText              = "";
    public static String        classLabel              = "";
    /**
     * Index 0 is empty in every branch. Indices 1 and 2 are label prefixes ending in a colon, with
     * a trailing space in the Vietnamese and English branches, so a value can follow them, e.g.
     * "Hair: " + a hair value.
     */
    public static String[]      raceLabels              = { "", "", "" };
    /**
     * Three race names in a fixed order. The Vietnamese and English branches build this default
     * trio and then replace it with an alternate trio when RenderLoop.platformId equals 7.
     */
    public static String[]      raceNames               = { "", "", "" };
    /**
     * Ten menu labels whose position is what distinguishes them. All three branches list them in
     * the same order, e.g. index 2 is "PK" in both the English and Indonesian lists, so reordering
     * one language without the others would put labels on the wrong entries.
     */
    public static String[]      challengeMenuItems      = { "", "", "", "", "", "", "", "", "", "" };
    /**
     * Rows of two-piece labels. The English rows split a long word with a hyphen, as in "Inven-"
     * and "tory", and leave the second piece empty for a short word, as in "Quest" and "". The
     * Vietnamese rows split two-word labels at the space.
     */
    public static String[][]    questMenuParts          = { { "", "" }, { "", "" }, { "", "" }, { "", "" } };
    /**
     * Same rows as questMenuParts with a clan row inserted at index 3. The function row is
     * therefore at index 4 here but at index 3 in the shorter table, e.g. "Func-"/"tion" in
     * English.
     */
    public static String[][]    questMenuWithClanParts  = { { "", "" }, { "", "" }, { "", "" }, { "", "" }, { "", "" } };
    /**
     * Disciple menu with three rows. In every branch the short version below repeats the first two
     * rows and drops the inventory row.
     */
    public static String[][]    discipleMenuParts       = { { "", "" }, { "", "" } };
    /**
     * Two-row form of discipleMenuParts. The initializer has one row, but every branch assigns
     * two, matching the first two rows of the longer table.
     */
    public static String[][]    discipleMenuShortParts  = { { "", "" } };
    /**
     * Shortcut key labels, initialized with ten empty slots. Each branch replaces the whole array,
     * filling the leading slots with two-line labels split by "\n" and leaving the remaining slots
     * as empty strings.
     */
    public static String[]      keyShortcutLabels       = { "", "", "", "", "", "", "", "", "", "" };
    public static String        attackSkillNoPointsText = "";
    public static String        senzuOutOfStockText     = "";
    public static String        alreadyInZoneText       = "";
    /**
     * Its first initial element is a single space rather than empty, but that value only lasts
     * until the static block replaces the array. In the Vietnamese and English branches the first
     * three entries are sentence fragments with spaces at their ends, and the last entry is a
     * complete sentence.
     */
    public static String[]      questFindParts          = { " ", "", "", "" };
    /**
     * Four choices shown on the death screen. The last entry contains two "\n" breaks, so it
     * spreads over three lines, and its gem price is literal text rather than a computed value.
     */
    public static String[]      deathOptionsText        = { "", "", "", "" };
    /**
     * One tip sentence per entry. Each branch replaces the whole array, so how many tips exist at
     * any moment depends only on which branch ran last.
     */
    public static String[]      tipsText                = { "", "", "", "", "", "", "", "", "", "", "", "" };
    public static String        classJoinText           = "";
    public static String        serialNumberText        = "";
    public static String        cardCodeText            = "";
    public static String        payCardMethodsText      = "";
    public static String        payCardText             = "";
    public static String        enterSerialText         = "";
    public static String        enterCardCodeText       = "";
    /**
     * Short abbreviations for billion and million in the current language, e.g. "bil" and "mil" in
     * English, with the two Vietnamese forms in the first branch.
     */
    public static String        billionText             = "";
    public static String        milText                 = "";
    public static String        menuText                = "";
    public static String        closeText               = "";
    public static String        clearText               = "";
    public static String        continueText            = "";
    public static String        useText                 = "";
    public static String        yesText                 = "";
    public static String        noText                  = "";
    public static String        exitText                = "";
    public static String        actionTitle             = "";
    public static String        taskTitle               = "";
    public static String        bagTitle                = "";
    public static String        skillTitle              = "";
    public static String        clanTitle               = "";
    public static String        logoutTitle             = "";
    public static String        musicTitle              = "";
    public static String        languageTitle           = "";
    public static String        supportTitle            = "";
    public static String        versionTitle            = "";
    public static String        idTitle                 = "";
    public static String        noneTitle               = "";
    public static String        chatText                = "";
    public static String        chatPromptText          = "";
    public static String        okText                  = "";
    public static String        acceptText              = "";
    public static String        declineText             = "";
    public static String        cancelWordText          = "";
    public static String        selectWordText          = "";
    public static String        hintMove                = "";
    public static String        hintZoom                = "";
    public static String        enterText               = "";
    public static String        newCharacterText        = "";
    public static String        backText                = "";
    public static String        goldText                = "";
    public static String        gemText                 = "";
    public static String        pkPointText             = "";
    /**
     * In the Vietnamese and English branches this starts with a space so that it can directly
     * follow a name, e.g. NAME + " attacks you" reads "NAME attacks you".
     */
    public static String        attacksYouText          = "";
    public static String        notEnoughKiText         = "";
    public static String        youReceivedText         = "";
    public static String        learntSkillText         = "";
    public static String        friendText              = "";
    public static String        enemyText               = "";
    public static String        noFriendText            = "";
    public static String        worldChatText           = "";
    public static String        changeFlagText          = "";
    public static String        optionText              = "";
    public static String        infoOptionText          = "";
    public static String        specialOptionText       = "";
    public static String        extraOptionText         = "";
    public static String        increaseResolutionText  = "";
    public static String        decreaseResolutionText  = "";
    public static String        serverNoticeText        = "";
    public static String        specialAuraText         = "";
    public static String        powerAuraText           = "";
    public static String        bigScreenText           = "";
    public static String        smallScreenText         = "";
    public static String        chestText               = "";
    /**
     * The two-piece arrays from here down follow the same pattern as the menu rows. The second
     * piece is empty when a single word fits, as in English {"Chest", ""}, and holds the rest of a
     * split or two-word label otherwise.
     */
    public static String[]      chestParts              = { "", "" };
    public static String[]      inventoryParts          = { "", "" };
    public static String[]      combineParts            = { "", "" };
    public static String[]      mapParts                = { "", "" };
    public static String[]      giveItemParts           = { "", "" };
    public static String[]      receiveItemParts        = { "", "" };
    public static String[]      zoneParts               = { "", "" };
    public static String        zoneText                = "";
    public static String        mapText                 = "";
    public static String        receiveItemText         = "";
    public static String        receiveShortText        = "";
    public static String        receiveAllText          = "";
    public static String        flashingPointText       = "";
    public static String        earthOnlyText           = "";
    public static String        namekianOnlyText        = "";
    public static String        xaiyanOnlyText          = "";
    public static String        powerRequiredText       = "";
    public static String        yourPowerText           = "";
    public static String        usedText                = "";
    public static String        placeText               = "";
    public static String        upgradeText             = "";
    public static String        upgradingText           = "";
    public static String        addShortcutText         = "";
    public static String        inPlaceText             = "";
    public static String        moveToChestText         = "";
    public static String        moveToChestTwoText      = "";
    public static String        chatTwoText             = "";
    public static String        missText                = "";
    public static String        donateText              = "";
    public static String        receiveText             = "";
    public static String        doubleTapText           = "";
    public static String        canHarvestText          = "";
    public static String        pressYToAcceptText      = "";
    public static String        restartToUpdateText     = "";
    public static String        restartToApplyText      = "";
    public static String        onlineText              = "";
    public static String        offlineText             = "";
    public static String        makeFriendText          = "";
    public static String        replyLabel              = "";
    public static String        chatPlayerText          = "";
    public static String        chatWithText            = "";
    public static String        capsuleDonateText       = "";
    public static String        personalCapsuleText     = "";
    public static String        clanCapsuleText         = "";
    public static String        giveBeanText            = "";
    public static String        receiveBeanText         = "";
    public static String        requestBeanText         = "";
    /**
     * Starts with a space in the Vietnamese and English branches so that it can follow a count,
     * e.g. 3 + " time" gives "3 time".
     */
    public static String        timeSuffixText          = "";
    public static String        receivedText            = "";
    public static String        powerText               = "";
    public static String        joinDateText            = "";
    public static String        clanLeaderText          = "";
    public static String        clanCoLeaderText        = "";
    public static String        clanRoleLabel           = "";
    public static String        powerPointsText         = "";
    public static String        pointsLabel             = "";
    public static String        memberText              = "";
    public static String[]      memberParts             = { "", "" };
    public static String[]      chatClanParts           = { "", "" };
    public static String[]      leaveClanParts          = { "", "" };
    public static String[]      createClanParts         = { "", "" };
    public static String[]      findClanParts           = { "", "" };
    public static String[]      sloganParts             = { "" };
    public static String[]      iconParts               = { "" };
    public static String[]      requestBeanParts        = { "", "" };
    public static String        clanLevelText           = "";
    public static String        clanBirthdayText        = "";
    public static String        clanListText            = "";
    public static String        notInClanText           = "";
    /**
     * Five fragments of one message. In English every fragment after the first begins with a
     * space, so joining them in order gives continuous text: "You are the only one member of this
     * clan. Someone may request to join. You can select other players to invite them join clan".
     */
    public static String[]      clanOnlyMemberParts     = { "", "", "", "", "" };
    public static String        enterClanNameInputText  = "";
    public static String        clanNameText            = "";
    public static String        clanChatText            = "";
    public static String        enterCreateClanNameText = "";
    public static String        enterClanSloganPromptText = "";
    public static String        joinClanPromptText      = "";
    public static String        selectClanIconText      = "";
    public static String        requestJoinClanText     = "";
    public static String        viewClanMembersText     = "";
    public static String        orderCoLeaderText       = "";
    public static String        orderLeaderText         = "";
    public static String        dismissClanText         = "";
    public static String        kickMemberText          = "";
    public static String        enterClanNameText       = "";
    public static String        enterClanSloganText     = "";
    public static String        cannotFindClanText      = "";
    public static String        agoText                 = "";
    public static String        findingClanText         = "";
    public static String        tradeVerbText           = "";
    public static String        tradeLineOne            = "";
    public static String        tradeLineTwo            = "";
    public static String        tradeLineThree          = "";
    /**
     * The opponent status texts start with a space in the Vietnamese and English branches so they
     * can follow the other player's name. The transaction status texts that follow stand alone and
     * start with a capital letter instead.
     */
    public static String        opponentNotLockedText   = "";
    public static String        transactionNotLockedText = "";
    public static String        opponentLockedText      = "";
    public static String        transactionLockedText   = "";
    public static String        lockTransactionText     = "";
    public static String        waitOpponentLockText    = "";
    public static String        pressDoneText           = "";
    public static String        doneText                = "";
    /**
     * Status suffixes of the trade panel. Each starts with a space so that it can follow acceptText
     * or lockText, e.g. "Lock" + " (waiting)" reads "Lock (waiting)".
     */
    public static String        waitingSuffix           = "";
    public static String        doneSuffix              = "";
    public static String        opponentText            = "";
    public static String        youText                 = "";
    public static String        lockText                = "";
    public static String        transactionAmountText   = "";
    public static String        moveToEquipmentText     = "";
    public static String        removeText              = "";
    public static String        saleText                = "";
    public static String        moreText                = "";
    public static String        unequipText             = "";
    public static String        depositLabel            = "";
    public static String        quickUseLabel           = "";
    public static String        dropLabel               = "";
    public static String        moveLabel               = "";
    public static String        enterMoneyTradeText     = "";
    public static String        enterMoneyText          = "";
    public static String        wrongAmountText         = "";
    public static String        notEnoughMoneyText      = "";
    public static String        enterTradeQuantityText  = "";
    public static String        enterQuantityText       = "";
    public static String        quantityText            = "";
    public static String        inputTitle              = "";
    public static String        wrongQuantityText       = "";
    public static String        alreadyHaveItemText     = "";
    public static String        unlockBeforeTradeText   = "";
    public static String        baseText                = "";
    public static String        needText                = "";
    public static String        needCapText             = "";
    public static String        freeText                = "";
    public static String        selectItemText          = "";
    public static String        randomText              = "";
    public static String        helloText               = "";
    public static String        buyQuestionText         = "";
    public static String        learnQuestionText       = "";
    public static String        tradeItemsQuestionText  = "";
    public static String        learnWithText           = "";
    public static String        buyWithText             = "";
    public static String        dyingActionText         = "";
    public static String        cannotUseBagNow         = "";
    public static String        useForCombineText       = "";
    public static String        useForTradeText         = "";
    public static String        noGemWorldChatText      = "";
    public static String        worldChatCostText       = "";
    public static String        tradeRequestText        = "";
    public static String        justUpgradedText        = "";
    /**
     * Starts and ends with a space in the Vietnamese and English branches. In English, "You have
     * just upgrade " + SKILL + " to " + 3 reads "You have just upgrade SKILL to 3".
     */
    public static String        toWordText              = "";
    public static String        potentialToMasterText   = "";
    public static String        potentialPointsText     = "";
    public static String        achievementPointText    = "";
    public static String        increaseLowerText       = "";
    public static String        increaseUpperText       = "";
    /**
     * One part of a chain that ends open. In English, "You only have " + 50 + " potential pts.
     * Let's practice more to earn " leaves room for a target number after "earn ".
     */
    public static String        onlyHaveText            = "";
    public static String        potentialRemainderText  = "";
    public static String        useToAddPotentialText   = "";
    public static String        potentialToAddText      = "";
    public static String        forHpQuestionText       = "";
    public static String        forKiQuestionText       = "";
    public static String        forAttackQuestionText   = "";
    public static String        forCriticalQuestionText = "";
    public static String        atPotentialText         = "";
    public static String        freeUpgradePotentialText = "";
    public static String        buyRecipesText          = "";
    public static String        hpText                  = "";
    public static String        kiText                  = "";
    public static String        attackStatText          = "";
    public static String        armorText               = "";
    public static String        vitalityText            = "";
    public static String        criticalText            = "";
    public static String        dodgeLabel              = "";
    public static String        critDameText            = "";
    public static String        reduceDameText          = "";
    public static String        skillLevelText          = "";
    public static String        kiConsumeText           = "";
    public static String        cooldownText            = "";
    public static String        progressLabel           = "";
    /**
     * Ends with ": " in every branch, because the skill info appends the value directly, e.g.
     * "Power: " + 120 reads "Power: 120".
     */
    public static String        powerValueLabel         = "";
    public static String        costLabel               = "";
    public static String        powerUnit               = "";
    public static String        specialPowerUnit        = "";
    public static String        maxLevelReachedText     = "";
    public static String        nextLevelRequiredText   = "";
    public static String        potentialText           = "";
    public static String        notLearntText           = "";
    public static String        requireText             = "";
    public static String        learnText               = "";
    public static String        gain20HpText            = "";
    public static String        gain20MpText            = "";
    public static String        gainPowerPointText      = "";
    /**
     * Three rows of three names. The Vietnamese and English branches swap in an alternate table
     * when RenderLoop.platformId equals 7; loadIndonesian always assigns the default table.
     */
    public static String[][]    characterNamesTable     = { { "", "", "" }, { "", "", "" }, { "", "", "" } };
    public static String        questPlaceText          = "";
    public static String        noQuestText             = "";
    public static String        questRewardText         = "";
    public static String        achievementQuestText    = "";
    public static String        profileTab              = "";
    public static String        achievementTab          = "";
    public static String        adminTab                = "";
    public static String        equipmentText           = "";
    public static String        whatToDoText            = "";
    public static String        selectShortText         = "";
    public static String        selectShortTwoText      = "";
    public static String        chooseDestinationText   = "";
    public static String        disableWorldChannelText = "";
    public static String        enableWorldChannelText  = "";
    /**
     * No initializer, so null until the static block runs. All three language sets assign it.
     */
    public static String        newGameTextTwo;
    public static String        playAccountTextTwo;
    public static String        notRegisteredYetText    = "";
    public static String        potentialForWhisText = "";

    static {
        // The cast is required because the parameter is a byte and 1 is an int literal; Java does
        // not narrow constant arguments implicitly in a method call.
        setLanguage((byte) 1);
    }

    /**
     * Switches the texts to the language for lang and updates two values that belong to other
     * classes. Id 0 assigns the Vietnamese strings inline, id 1 the English strings inline, and id
     * 2 delegates to loadIndonesian. Any other id matches no case, so only localizedLanguageId
     * changes. A branch only overwrites the fields it names, so any field a branch omits keeps the
     * value left by the previous call or by the initializer.
     */
    public static void setLanguage(final byte lang) {
        // Assigned before the switch, so code that reads localizedLanguageId sees the requested id
        // even when no branch matched and the texts still belong to another language.
        localizedLanguageId = lang;
        // Every case ends in break. Without them, case 0 would fall through into case 1 and finish
        // with the English text, and case 1 would fall through into case 2 and finish with the
        // Indonesian text.
        switch (lang) {
        // Vietnamese set. This branch reads RenderLoop.platformId directly each time it checks it,
        // instead of copying it into a local as the English branch does.
        case 0:
            // Each branch assigns ServerConfig.url, so choosing a language also sets that field of
            // another class.
            ServerConfig.url = "http://game.example";
            // A new image is loaded on every call, so switching languages repeatedly reloads the
            // logo rather than reusing a loaded one. This branch loads a different file from the
            // one shared by cases 1 and 2.
            MapMenu.logo = ImageLoader.loadImage("/mainImage/logo1.png");
            // From here to the break, each line is an independent store into one field. Their
            // order has no effect on the result, which is why the Vietnamese and English branches
            // list some fields in a different order.
            goToWhisLearnSkillText = "Tới Whis (Hành tinh Bill) để học tuyệt kỹ";
            upgradeSkillAtWhisText = "Khi đạt tối đa thành thạo, hãy đến Whis (Hành tinh Bill) để nâng cấp tuyệt kỹ";
            proficiencyText = "Thành thạo";
            deleteAccountText = "Xóa tài khoản";
            soldWarningText = "Khi bán thành công sẽ nhận ngọc xanh, bạn có muốn tiếp tục kí gửi?";
            equipText = "Sử dụng";
            unlockText = "Mở khóa";
            collectionBookText = "Sổ sưu tầm";
            collectedLabel = "Đã sưu tầm";
            collectedSuffix = "thành tích";
            notEnoughText = "Bạn không đủ";
            // Set here, in the middle of the Vietnamese list, while the English branch sets it
            // later. This works because the assignments do not depend on one another.
            buyMoreGemsText = "Nạp Ngọc";
            pickItemConfirmText = "Bạn có chắc muốn nhặt vật phẩm này không ?";
            levelText = "tầng";
            luckyNumberText = "Con số may mắn";
            whoToChooseText = "Mini game";
            notificationText = "Thông báo";
            autoRebornText = "Tự động hồi sinh";
            autoFunctionText = "Chức năng auto";
            // One long confirmation message stored as a single string. Nothing in this class wraps
            // or splits it, so any line breaking is left to whatever displays it.
            fusionWarningText = "Bạn có chắc muốn kết hợp vĩnh viễn với đệ tử của mình không? Bạn sẽ mất đệ tử và toàn bộ trang bị đệ tử đang mặc, toàn bộ sức mạnh của đệ tử sẽ chuyển thành tiềm năng của bạn";
            fusionForeverText = "Hợp thể vĩnh viễn";
            fusionDanceText = "Hợp thể";
            enterFullInfoText = "Vui lòng nhập đúng số lượng cho phép";
            continueWordText = "Chơi tiếp";
            goHomeText = "Về nhà";
            statusText = "Trạng thái";
            attackText = "Tấn công";
            protectText = "Bảo vệ";
            followText = "Đi theo";
            discipleText = "Đệ tử";
            connectionLostText = "Máy chủ tắt hoặc mất sóng";
            lowGraphicsText = "Cấu hình thấp";
            highGraphicsText = "Cấu hình cao";
            downloadText = "Tải dữ liệu";
            clearDataText = "Xóa dữ liệu";
            clearDataWarningText = "Bạn cần xóa trong trường hợp có lỗi tải dữ liệu. Khi xóa xong, bạn phải tải lại toàn bộ để có thể chơi.";
            cancelText = "Hủy";
            downloadDataPromptText = "Vui lòng tải dữ liệu để chơi";
            abracadabraText = "Úm ba la xì bùa...";
            congratulationsText = "Chúc mừng con nhé";
            betterLuckText = "Chúc con may mắn lần sau";
            futureGemPromptText = "Bạn có đến tương lai ngay bây giờ với giá 1 ngọc không ?";
            speedUpText = "Tăng tốc";
            analogPadOne = "Bàn phím ảo";
            analogPadTwo = "Bàn phím ảo";
            analogPadThree = "Bàn phím ảo";
            inventoryPasswordText = "Mã bảo vệ";
            enterSecurityPasswordText = "Nhập mã bảo vệ";
            // The digit count in this message is literal text, like the length limits in the
            // account and name messages further down.
            securityPasswordLengthText = "Mã bảo vệ phải có độ dài là 6 số.";
            newAccountPromptText = "Vui lòng nhập số điện thoại hoặc địa chỉ email,sau đó nhập mật khẩu để tạo tài khoản mới";
            loseAccountWarningText = "Bạn sẽ mất tài khoản đang chơi và không thể khôi phục được nếu đổi tài khoản khác, bạn có đồng ý không ?";
            registerProtectText = "Đăng kí để bảo vệ tài khoản";
            rechargeMissionText = "Bạn phải hoàn thành nhiệm vụ tìm ngọc 6 sao mới có thể nạp tiền";
            forumAndBuyGemsText = "Diễn đàn và Nạp Ngọc";
            noItemsToBuyText = "Chưa có vật phẩm rao bán";
            emptyListText = "Danh sách trống";
            holdUpHintText = "Kéo lên để cập nhật thêm";
            holdDownHintText = "Kéo xuống để cập nhật thêm";
            pageText = "Trang";
            scrollUpText = "Up Top";
            // The "\n" splits this button label into two lines. The consignByGoldTwoText and
            // consignByGemTwoText fields below hold the same wording on a single line.
            consignByGoldText = "Bán bằng\nvàng";
            consignByGemText = "Bán bằng\nngọc";
            consignByGoldTwoText = "Bán bằng vàng";
            consignByGemTwoText = "Bán bằng ngọc";
            cancelConsignText = "Hủy\nkí gửi";
            getMoneyText = "Nhận tiền";
            soldText = "Đã bán";
            sellingText = "Đang bán";
            consignText = "Kí gửi";
            soundText = "Âm thanh";
            soundTwoText = "Âm thanh";
            rankText = "Hạng";
            topLabel = "Điểm xếp hạng";
            bestLabel = "Cao nhất";
            selectServerTextTwo = "Chọn máy chủ";
            activePointText = "Năng động";
            registeringTextTwo = "Đang đăng ký";
            sentMessageTextTwo = "Đã gửi tin nhắn, xin chờ tin nhắn xác nhận.";
            cannotDeliverTextTwo = "Không thể gởi tin nhắn. Xin kiểm tra tiền và thử khởi động lại game.";
            userForDiscipleText = "Cho đệ tử";
            messageDeliveredTextTwo = "Gửi tin nhắn thành công";
            cannotSendTextTwo = "Không thể gửi tin nhắn";
            predictedTextTwo = "Chúc mừng bạn đã gởi tin nhắn dự đoán thành công.";
            sendFailedTextTwo = "Tin nhắn gửi không thành công.";
            privateNumberTextTwo = "Mật khẩu bảo vệ chỉ cho nhập số.";
            privatePromptTextTwo = "Nhập mật khẩu bảo vệ";
            selectAccountTextTwo = "Đổi tài khoản";
            emailMissingTextTwo = "Bạn chưa nhập email hoặc số di động.";
            passwordMissingTextTwo = "Bạn chưa nhập mật khẩu";
            // The minimum account-name length appears only inside this message; no constant in
            // this class holds it.
            accountLengthTextTwo = "Tên tài khoản phải nhiều hơn 5 ký tự";
            invalidPhoneTextTwo = "Số di động không hợp lệ. Xin nhập theo mẫu 0912345678 hoặc 84918765432";
            invalidEmailTextTwo = "Email không hợp lệ. Xin nhập theo mẫu tencuaban@yahoo.com hoặc tencuaban@gmail.com";
            registerAccountTextTwo = "Đăng ký\ntài khoản\nmới";
            selectServerTwoText = "Chọn\nmáy chủ";
            forgotPasswordTextTwo = "Quên M.khầu";
            passwordTextTwo = "Mật khẩu";
            messageLabelText = "Tin nhắn";
            // A fresh two-element array, as for every array field. The Vietnamese title is split
            // at the space between its two words.
            messageTitleParts = new String[] { "Tin", "nhắn" };
            noMessageText = "Không có tin nhắn";
            recoverAccountNoteText = "Kiểm tra chính xác để lấy lại được tài khoản nếu sau này quên mật khẩu\n";
            phoneNumberLabelText = "Số di động";
            emailLabelText = "Địa chỉ mail";
            accLabelText = "TK";
            pwdLabelText = "MK";
            recoverPasswordWebText = "Để lấy lại mật khẩu, xin vui lòng vào website http://game.example/matkhau";
            dragonBallText = "Ngọc rồng";
            characterText = "Nhân vật";
            accountText = "Tài khoản";
            accountServerText = "Máy chủ";
            characterNameMissingText = "Bạn chưa nhập tên nhân vật";
            characterNameShortText = "Tên nhân vật quá ngắn";
            // The 15-character limit is literal text in each language's version of this message.
            characterNameTooLongText = "Tên nhân vật không được quá 15 kí tự";
            characterNameChangeText = "Nhân vật cần đổi tên";
            characterNameLabelText = "Tên nhân vật";
            loginText = "Đăng nhập";
            loginTwoText = "Đ.Nhập";
            registerWordText = "Đăng ký";
            slideToText = "Dịch \nchuyển tới";
            revengeText = "Trả thù";
            waitText = "Chờ";
            pleaseWaitText = "Xin chờ";
            connectingText = "Đang kết nối";
            noEnemyText = "Không có kẻ thù";
            // Index 0 stays empty, and the two prefixes end in ": " so that a value can follow
            // them.
            raceLabels = new String[] { "", "Dân tộc: ", "Tóc: " };
            downloadingText = "Đang tải ";
            errorRestartText = "Có lỗi xảy ra, xin vui lòng khởi động lại game.";
            changeZoneText = "Đổi khu vực";
            selectZoneText = "Chọn khu vực";
            websiteForumText = "Website\ndiễn đàn";
            serverText = "Máy chủ";
            classLabel = "Chủng tộc";
            // Default trio of race names. When the variant check just below succeeds, this array
            // is built and then immediately replaced.
            raceNames = new String[] { "Trái đất", "Namếc", "Xayda" };
            // When RenderLoop.platformId equals 7, the alternate race names replace the defaults.
            // The same check further down swaps the character name table.
            if (RenderLoop.platformId == 7) {
                raceNames = new String[] { "Rồng đất", "Rồng xanh", "Rồng đỏ" };
            }
            // Ten entries, in the same order as the other languages' lists.
            challengeMenuItems = new String[] { "Thách đấu", "Luyện tập", "Cừu sát", "Kết bạn", "Mời vào bang", "Phục hồi", "Xem thông tin", "Chat riêng", "Mời vào tộc", "Chặn xin vào tộc" };
            // Vietnamese rows split each two-word label into its two words, with no hyphen.
            questMenuParts = new String[][] { { "Nhiệm", "Vụ" }, { "Hành", "Trang" }, { "Kỹ", "Năng" }, { "Chức", "Năng" } };
            questMenuWithClanParts = new String[][] { { "Nhiệm", "Vụ" }, { "Hành", "Trang" }, { "Kỹ", "Năng" }, { "Bang", "Hội" }, { "Chức", "Năng" } };
            discipleMenuParts = new String[][] { { "Đệ", "Tử" }, { "Trạng", "Thái" }, { "Hành", "Trang" } };
            discipleMenuShortParts = new String[][] { { "Đệ", "Tử" }, { "Trạng", "Thái" } };
            // Ten slots with the first five filled. Each filled label is two lines separated by
            // "\n".
            keyShortcutLabels = new String[] { "Vào\nphím Q", "Vào\nphím W", "Vào\nphím E", "Vào\nphím R", "Vào\nphím T", "", "", "", "", "" };
            attackSkillNoPointsText = "Chiêu đánh hiện tại của bạn chưa nâng cấp độ";
            senzuOutOfStockText = "Đã hết đậu thần. Cậu hãy về thu hoạch thêm";
            alreadyInZoneText = "Bạn đang ở khu vực này";
            // Three fragments followed by a complete sentence. The second fragment has a space on
            // both sides so it can sit between two other values.
            questFindParts = new String[] { "Hãy đi tìm ", " ở ", " để nhận nhiệm vụ.", "Bạn đã hoàn thành hết nhiệm vụ phiên bản này, vui lòng chờ cho đến khi ra phiên bản tiếp theo." };
            // Four death-screen options. The last one is three lines long and states its gem price
            // as literal text.
            deathOptionsText = new String[] { "Kiệt sức", "Chờ", "Về nhà", "Hồi sinh\nngay\n(1 ngọc)" };
            // Thirteen tip sentences, each a complete entry.
            tipsText = new String[] { "Đậu thần dùng để tăng KI và HP ngay lập tức", "Bạn chỉ mang theo người được 10 hạt đậu. Nếu muốn mang nhiều hơn, hãy xin từ bạn bè trong Bang", "Tất cả các sách kỹ năng đều có thể học miễn phí tại Quy Lão Kame, khi bạn có đủ điểm tiềm năng", "Bạn không thể bay, dùng kỹ năng, nếu hết KI", "Tấn công quái vật cùng bạn bè trong Bang sẽ mang lại nhiều điểm tiềm năng hơn đánh một mình", "Tập luyện với bạn bè tại khu vực thích hợp sẽ mang lại nhiều điểm tiềm năng hơn đánh quái vật", "Khi được nâng cấp, đậu thần sẽ phục hồi nhiều HP và KI hơn", "Vào trò chơi đều đặn mỗi ngày để nhận được Ngọc miễn phí", "Đùi gà sẽ phục hồi 100% HP, KI. Cà chua phục hồi 100% KI. Cà rốt phục hồi 100% HP", "Cây đậu thần kết một hạt sau một thời gian, cho dù bạn đang offline", "Sau 3 ngày không tham gia trò chơi, bạn sẽ bị giảm sức mạnh do lười luyện tập", "Bạn sẽ giảm thể lực khi đánh quái, nhưng sẽ tăng lại thể lực khi không đánh nữa", "Khi nào hết ngọc, bạn hãy đến chỗ Bò Mộng" };
            classJoinText = "Sau khi gia nhập vào lớp học, thì có thể nhận nhiệm vụ từ hiệu trưởng";
            serialNumberText = "Số seri";
            cardCodeText = "Mã thẻ";
            payCardMethodsText = "Nạp thẻ Vina, Mobi, Viettel, Gate";
            payCardText = "Nạp thẻ";
            enterSerialText = "Vui lòng nhập số serial";
            enterCardCodeText = "Vui lòng nhập mã code";
            billionText = "Tỉ";
            milText = "Tr";
            menuText = "Menu";
            closeText = "Đóng";
            clearText = "Xóa";
            continueText = "Tiếp tục";
            useText = "Sử dụng";
            yesText = "Có";
            noText = "Không";
            exitText = "Thoát";
            actionTitle = "Hành động";
            taskTitle = "Nhiệm vụ";
            bagTitle = "Hành trang";
            skillTitle = "Kỹ năng";
            clanTitle = "Bang hội";
            logoutTitle = "Đăng xuất";
            musicTitle = "Nhạc nền";
            languageTitle = "Ngôn ngữ";
            supportTitle = "Hỗ trợ";
            versionTitle = "Phiên bản";
            idTitle = "ID";
            noneTitle = "Không có";
            chatText = "Chat";
            chatPromptText = "Nhập nội dung chat";
            okText = "OK";
            acceptText = "Đồng ý";
            declineText = "Từ chối";
            cancelWordText = "Hủy";
            selectWordText = "Chọn";
            hintMove = "Di chuyển";
            hintZoom = "Phóng to";
            enterText = "Đi vào";
            newCharacterText = "Tạo mới";
            backText = "Đóng";
            goldText = "vàng";
            gemText = "ngọc";
            // Ends with a space so that a number can follow directly.
            pkPointText = "Điểm hiếu chiến của bạn hiện tại là ";
            attacksYouText = " bắt đầu cừu sát bạn";
            notEnoughKiText = "Không đủ KI để sử dụng";
            youReceivedText = "Bạn nhận được";
            learntSkillText = "Bạn học được ";
            friendText = "Bạn bè";
            enemyText = "Kẻ thù";
            noFriendText = "Không có bạn bè";
            worldChatText = "Chat thế giới";
            changeFlagText = "Đổi cờ";
            optionText = "Cấu hình";
            infoOptionText = "Thông tin";
            specialOptionText = "Đặc biệt";
            extraOptionText = "Mở rộng";
            increaseResolutionText = "Tăng đồ họa (cho máy mạnh)";
            decreaseResolutionText = "Giảm đồ họa (cho máy yếu)";
            serverNoticeText = "Thông báo từ máy chủ";
            specialAuraText = "Hào quang đặc biệt";
            powerAuraText = "Hào quang sức mạnh";
            bigScreenText = "Màn hình lớn";
            smallScreenText = "Màn hình nhỏ";
            chestText = "Rương đồ";
            chestParts = new String[] { "Rương", "Đồ" };
            inventoryParts = new String[] { "Hành", "Trang" };
            combineParts = new String[] { "Kết", "hợp" };
            mapParts = new String[] { "Bản", "đồ" };
            giveItemParts = new String[] { "Item", "cho" };
            receiveItemParts = new String[] { "Item", "nhận" };
            zoneParts = new String[] { "Khu", "Vực" };
            zoneText = "Khu vực";
            mapText = "Bản đồ";
            receiveItemText = "Item nhận";
            receiveShortText = "Nhận";
            receiveAllText = "Nhận tất";
            flashingPointText = "Hãy đến vị trí chớp nháy trên bản đồ để làm nhiệm vụ";
            earthOnlyText = "Dành cho Trái Đất\n";
            namekianOnlyText = "Dành cho Namếc\n";
            xaiyanOnlyText = "Dành cho Xayda\n";
            powerRequiredText = "Sức mạnh yêu cầu";
            yourPowerText = "Sức mạnh của bạn";
            usedText = "Đã dùng";
            placeText = "ô";
            upgradeText = "Nâng cấp";
            upgradingText = "Đang nâng cấp";
            addShortcutText = "Gán ô\nphím tắt";
            inPlaceText = "Vào ô\nthứ ";
            moveToChestText = "Cất vào\nrương";
            moveToChestTwoText = "Cất vào rương";
            chatTwoText = "Nói chuyện";
            missText = "Hụt";
            donateText = "Cho";
            receiveText = "Nhận";
            doubleTapText = "Nhấn 2 lần";
            canHarvestText = "Có thể thu hoạch";
            // Ends with an open parenthesis, so it is incomplete on its own; whatever is appended
            // to it must supply the rest, including the closing parenthesis.
            pressYToAcceptText = "Nhấn Y để đồng ý (";
            restartToUpdateText = "Xin khởi động lại game để cập nhật dữ liệu";
            restartToApplyText = "Xin khởi động lại game để áp dụng thay đổi";
            onlineText = "Đang online";
            offlineText = "Đang offline";
            makeFriendText = "Kết bạn";
            replyLabel = "Trả lời";
            chatPlayerText = "Chat player";
            chatWithText = "Chat với";
            capsuleDonateText = "Capsule cho bang";
            personalCapsuleText = "Capsule cá nhân";
            clanCapsuleText = "Capsule bang";
            giveBeanText = "Cho đậu";
            receiveBeanText = "Nhận đậu";
            requestBeanText = "Xin đậu";
            // Leading space so that it can follow a count.
            timeSuffixText = " lần";
            receivedText = "Đã nhận";
            powerText = "Sức mạnh";
            joinDateText = "Ngày gia nhập";
            clanLeaderText = "Bang chủ";
            clanCoLeaderText = "Phó bang";
            clanRoleLabel = "Chức vụ";
            powerPointsText = "Điểm sức mạnh";
            pointsLabel = "Điểm";
            memberText = "Thành viên";
            memberParts = new String[] { "Thành", "viên" };
            chatClanParts = new String[] { "Chat", "bang" };
            leaveClanParts = new String[] { "Rời", "bang" };
            createClanParts = new String[] { "Lập", "bang" };
            findClanParts = new String[] { "Tìm", "bang" };
            sloganParts = new String[] { "Khẩu", "hiệu" };
            iconParts = new String[] { "Biểu", "tượng" };
            requestBeanParts = new String[] { "Xin", "đậu" };
            clanLevelText = "Cấp";
            clanBirthdayText = "Ngày thành lập: ";
            clanListText = "Danh sách bang";
            notInClanText = "Chưa vào bang";
            // Five fragments; each one after the first begins with a space, so they join into
            // continuous text.
            clanOnlyMemberParts = new String[] { "Hiện tại bang chỉ có", " 1 thành viên là bạn.", " Xin chờ có người xin vào.", " Bạn có thể chọn vào nhân vật", " khác để mời họ vào bang" };
            enterClanNameInputText = "Nhập tên bang";
            clanNameText = "Tên bang";
            clanChatText = "Chat bang";
            enterCreateClanNameText = "Nhập tên bang cần tạo";
            enterClanSloganPromptText = "Nhập khẩu hiệu bang";
            joinClanPromptText = "Bạn có muốn xin vào bang ";
            selectClanIconText = "Chọn biểu tượng bang";
            requestJoinClanText = "Xin vào\nbang";
            viewClanMembersText = "Xem thành\nviên";
            orderCoLeaderText = "Phong\nphó bang";
            orderLeaderText = "Phong\nchủ bang";
            dismissClanText = "Cắt chức";
            kickMemberText = "Loại thành viên";
            enterClanNameText = "Bạn hãy nhập tên bang";
            enterClanSloganText = "Bạn hãy nhập khẩu hiệu bang";
            cannotFindClanText = "Không tìm thấy bang";
            agoText = "trước";
            findingClanText = "Đang tìm bang";
            tradeVerbText = "Giao dịch";
            tradeLineOne = "Chọn vật phẩm hoặc vàng để giao dịch";
            tradeLineTwo = "Khóa giao dịch khi đã chọn xong";
            tradeLineThree = "Nhấn 'Xong' khi hai bên đã khóa";
            opponentNotLockedText = " chưa khóa giao dịch";
            transactionNotLockedText = "Chưa khóa giao dịch";
            opponentLockedText = " đã khóa giao dịch";
            transactionLockedText = "Đã khóa giao dịch";
            lockTransactionText = "Khóa giao dịch";
            waitOpponentLockText = "Chờ đối thủ khóa";
            pressDoneText = "Nhất nút 'Xong'";
            doneText = "Xong";
            waitingSuffix = " (chờ)";
            doneSuffix = " (xong)";
            opponentText = "Đối phương";
            youText = "Bạn";
            lockText = "Khóa";
            transactionAmountText = "Số tiền giao dịch";
            moveToEquipmentText = "Lấy ra";
            removeText = "Bỏ ra";
            saleText = "Bán";
            moreText = "Thêm";
            unequipText = "Tháo ra";
            depositLabel = "Gửi";
            quickUseLabel = "Dùng nhanh";
            dropLabel = "Vứt bỏ";
            moveLabel = "Di chuyển";
            enterMoneyTradeText = "Nhập số tiền muốn giao dịch";
            enterMoneyText = "Nhập số tiền";
            wrongAmountText = "Nhập sai số tiền, vui lòng nhập lại";
            notEnoughMoneyText = "Bạn không đủ tiền, vui lòng nhập lại";
            enterTradeQuantityText = "Nhập số lượng muốn giao dịch";
            enterQuantityText = "Nhập số lượng";
            quantityText = "Số lượng";
            inputTitle = "Nhập nội dung";
            wrongQuantityText = "Nhập sai số lượng, vui lòng nhập lại";
            alreadyHaveItemText = "Đã có vật phẩm này";
            unlockBeforeTradeText = "Vui lòng mở khóa trước khi sử dụng vật phẩm để giao dịch";
            baseText = "gốc";
            needText = "cần";
            needCapText = "Đủ";
            freeText = "Miễn phí";
            selectItemText = "Chọn vật phẩm";
            randomText = "Bất kì";
            helloText = "Xin chào!";
            buyQuestionText = "Cậu muốn mua gì?";
            learnQuestionText = "Con muốn học gì?";
            tradeItemsQuestionText = "Bạn có chắc muốn giao dịch với những vật phẩm trên không ?";
            learnWithText = "Học với";
            buyWithText = "Mua bằng";
            dyingActionText = "Không thể thực hiện khi đang kiệt sức";
            cannotUseBagNow = "Không thể sử dụng hành trang lúc này";
            useForCombineText = "Sử dụng\nđể\nkết hợp";
            useForTradeText = "Sử dụng\nđể\ngiao dịch";
            noGemWorldChatText = "Bạn không đủ ngọc để chat kênh thế giới";
            worldChatCostText = "Chat kênh thế giới (5 ngọc)";
            tradeRequestText = " muốn giao dịch với bạn, bạn có đồng ý không ?";
            justUpgradedText = "Bạn vừa nâng cấp ";
            toWordText = " sang cấp ";
            potentialToMasterText = "tiềm năng đến Sư phụ để học";
            potentialPointsText = "Điểm tiềm năng";
            achievementPointText = "Điểm thành tích";
            increaseLowerText = "tăng";
            increaseUpperText = "Tăng";
            onlyHaveText = "Bạn chỉ có ";
            potentialRemainderText = " điểm tiềm năng. Hãy luyện tập thêm để có đủ ";
            useToAddPotentialText = "Bạn có muốn dùng ";
            potentialToAddText = " tiềm năng để tăng vào ";
            forHpQuestionText = " HP không?";
            forKiQuestionText = " KI không?";
            forAttackQuestionText = " sức đánh không?";
            forCriticalQuestionText = " chí mạng không?";
            atPotentialText = "Khi có ";
            freeUpgradePotentialText = " tiềm năng, bạn sẽ được nâng cấp miễn phí ";
            buyRecipesText = ". Ngoài ra bạn có thể mua Bí Kíp từ Urôn để học nhanh";
            hpText = "HP";
            kiText = "KI";
            attackStatText = "Sức đánh";
            armorText = "Giáp";
            vitalityText = "Thể lực";
            criticalText = "Crit";
            dodgeLabel = "Né tránh";
            critDameText = "ST Crit";
            reduceDameText = "Giảm ST";
            skillLevelText = "Cấp độ";
            kiConsumeText = "KI tiêu hao: ";
            cooldownText = "Hồi chiêu";
            progressLabel = "Tiến độ";
            powerValueLabel = "Sức mạnh: ";
            costLabel = "Cần";
            powerUnit = "sức mạnh";
            specialPowerUnit = "sức mạnh đặc biệt";
            maxLevelReachedText = "Đã đạt cấp tối đa";
            nextLevelRequiredText = "Cấp kế cần ";
            potentialText = "tiềm năng";
            notLearntText = "Chưa học";
            requireText = "Để học cần ";
            learnText = "Học";
            gain20HpText = "để tăng 20 HP gốc";
            gain20MpText = "để tăng 20 MP gốc";
            gainPowerPointText = "để tăng 1 sức mạnh gốc";
            // Default table of character names, three rows of three.
            characterNamesTable = new String[][] { { "Gohan", "Krillin", "Yamcha" }, { "Ốc tiêu", "Pocollo", "Kami" }, { "Cađic", "Rađic", "Kakalot" } };
            // The same variant value of 7 that switched the race names also switches this table to
            // the alternate names.
            if (RenderLoop.platformId == 7) {
                characterNamesTable = new String[][] { { "Hango", "Linkhi", "Chayam" }, { "Deden", "Cololo", "Mika" }, { "Tageve", "Ditra", "Rotkaka" } };
            }
            questPlaceText = "Địa điểm nhiệm vụ";
            noQuestText = "Không có nhiệm vụ";
            questRewardText = "Hoàn thành, thưởng ";
            achievementQuestText = "Nhiệm vụ thành tích";
            profileTab = "Hồ sơ";
            achievementTab = "Thành tích";
            adminTab = "Quản trị";
            equipmentText = "Trang bị";
            whatToDoText = "Bạn muốn làm gì";
            selectShortText = "Chọn";
            selectShortTwoText = "Chọn";
            chooseDestinationText = "Chọn nơi muốn đến";
            disableWorldChannelText = "Chọn để ẩn chat thế giới";
            enableWorldChannelText = "Chọn để hiện chat thế giới";
            newGameTextTwo = "Chơi mới";
            playAccountTextTwo = "Chơi TK";
            notRegisteredYetText = "Chưa đăng ký";
            potentialForWhisText = "tiềm năng đến Whis để học";
            // Leaves the switch here so that the English branch below does not overwrite the
            // Vietnamese text.
            break;
        // English set. This is also the branch that the static initializer runs, so it decides
        // what every field holds before any other code can call setLanguage.
        case 1:
            ServerConfig.url = "http://intl.publisher.example";
            // Cases 1 and 2 load the same logo file; only case 0 loads a different one.
            MapMenu.logo = ImageLoader.loadImage("/mainImage/logo1E.png");
            goToWhisLearnSkillText = "Go to Whis (Beerus Planet) to learn skill";
            upgradeSkillAtWhisText = "When reach maximum proficiency, go to Whis (Beerus Planet) to upgrade skill";
            proficiencyText = "Proficiency";
            deleteAccountText = "Delete account";
            soldWarningText = "When sold, you will receive gems. Do you want to continue consigning?";
            equipText = "Equip";
            unlockText = "Unlock";
            collectionBookText = "Collection book";
            collectedLabel = "Collected";
            collectedSuffix = "achievements";
            notEnoughText = "Not enough";
            pickItemConfirmText = "Are you sure you want to pick this item ?";
            // levelText has no initializer, so until this line runs during class initialization it
            // is null.
            levelText = "level";
            whoToChooseText = "Who to choose";
            notificationText = "Notification";
            luckyNumberText = "Results lucky number";
            autoRebornText = "Auto reborn";
            autoFunctionText = "Auto function";
            fusionWarningText = "Are you sure you fusion forever with your disciple? You will lost your disciple and all disciple's equip, all disciple's power will convert to your potential.";
            fusionForeverText = "Fusion dance forever";
            fusionDanceText = "Fusion dance";
            enterFullInfoText = "Please, enter the valid quantity";
            continueWordText = "Continue";
            goHomeText = "Go home";
            statusText = "Status";
            attackText = "Attack";
            protectText = "Protect";
            followText = "Follow";
            discipleText = "Disciple";
            // Set here in the English branch. The Vietnamese branch sets slideToText later in its
            // list and loadIndonesian near the top, which makes no difference because the stores
            // are independent.
            slideToText = "Go to";
            connectionLostText = "Connection lost. Please try again later";
            lowGraphicsText = "Low graphics";
            highGraphicsText = "High graphics";
            downloadText = "Download";
            clearDataText = "Clear data";
            clearDataWarningText = "When game have data errors, you should delete data. After delete data, you have to download data to play game.";
            cancelText = "Cancel";
            downloadDataPromptText = "Please download data to play";
            abracadabraText = "Abracadabra...";
            congratulationsText = "Congratulations my dear";
            betterLuckText = "Better luck next time my dear";
            futureGemPromptText = "Do you want go to future now with 1 gem ?";
            speedUpText = "Speed up";
            // Three identical English labels, one for each analog-pad field.
            analogPadOne = "Analog";
            analogPadTwo = "Analog";
            analogPadThree = "Analog";
            inventoryPasswordText = "Inventory Password ";
            enterSecurityPasswordText = "Enter Security password";
            securityPasswordLengthText = "Security password must be 6 number.";
            newAccountPromptText = "Please enter your number phone or email ,then enter your password to create new account";
            loseAccountWarningText = "You will lost your account forever if you change to another account,do you agree ?";
            registerProtectText = "Register to protect account";
            rechargeMissionText = "You must finish the mission find 6 star dragon ball to recharge";
            forumAndBuyGemsText = "Forum and Buy more gems";
            buyMoreGemsText = "Buy more gems";
            noItemsToBuyText = "No items to buy";
            emptyListText = "Empty list";
            holdUpHintText = "Hold up to get more";
            holdDownHintText = "Hold down to get more";
            pageText = "Page";
            scrollUpText = "Up top";
            // The "\n" puts the currency word on a second line; the single-line versions follow
            // two lines below.
            consignByGoldText = "Consign by\ngold";
            consignByGemText = "Consign by\ngem";
            consignByGoldTwoText = "Consign by gold";
            consignByGemTwoText = "Consign by gem";
            cancelConsignText = "Cancel\nconsign";
            getMoneyText = "Get\nmoney";
            soldText = "Sold";
            sellingText = "Selling";
            consignText = "Consign";
            soundText = "Sound";
            soundTwoText = "Sound";
            noEnemyText = "No enemy";
            selectServerTextTwo = "Select server";
            rankText = "Rank";
            topLabel = "Rank points";
            bestLabel = "Best";
            activePointText = "Active point";
            registeringTextTwo = "Registering";
            sentMessageTextTwo = "Sent message, please wait for confirmed message.";
            cannotDeliverTextTwo = "Message can not be delivered. Please check your account and restart game.";
            userForDiscipleText = "User for\ndisciple";
            messageDeliveredTextTwo = "Message delivered";
            cannotSendTextTwo = "Can not send message";
            predictedTextTwo = "Congratulation, you have just send predicted message successfully.";
            sendFailedTextTwo = "Message sending failed.";
            privateNumberTextTwo = "Enter number for private password only.";
            privatePromptTextTwo = "Enter private password";
            selectAccountTextTwo = "Select account";
            emailMissingTextTwo = "You didn't enter you email or phone number.";
            passwordMissingTextTwo = "You didn't enter password";
            accountLengthTextTwo = "Account name must be longer than 5 character";
            invalidPhoneTextTwo = "Phone number is invalid. Please enter like these following form: 0912345678 or 84918765432";
            invalidEmailTextTwo = "Email is invalid. Please enter like these following form: yournamehere@yahoo.com or yournamehere@gmail.com";
            registerAccountTextTwo = "Register\nnew\naccount";
            selectServerTwoText = "Select\nserver";
            forgotPasswordTextTwo = "Forget pwd";
            passwordTextTwo = "Password";
            messageLabelText = "Message";
            // The English title fits in one piece, so the second element is an empty string.
            messageTitleParts = new String[] { "Message", "" };
            noMessageText = "No message";
            recoverAccountNoteText = "Please check your account information carefully to recover account, in case forgot password\n";
            phoneNumberLabelText = "Phone number";
            emailLabelText = "Email";
            accLabelText = "Acc";
            pwdLabelText = "Pwd";
            // The Vietnamese, English and Indonesian versions all embed the same address as
            // literal text.
            recoverPasswordWebText = "To recover password, please visit website http://game.example/matkhau";
            dragonBallText = "Dragon Ball";
            characterText = "Character";
            accountText = "Account";
            accountServerText = "Account server";
            characterNameMissingText = "You didn't enter character name";
            characterNameShortText = "Character name can not too short";
            characterNameTooLongText = "Character name can not longer than 15 characters";
            characterNameChangeText = "Character need to change name";
            characterNameLabelText = "Character name";
            loginText = "Log in";
            loginTwoText = "Log in";
            registerWordText = "Register";
            revengeText = "Revenge";
            waitText = "Wait";
            pleaseWaitText = "Please wait";
            connectingText = "Connecting";
            downloadingText = "Downloading ";
            errorRestartText = "Error! please restart game.";
            changeZoneText = "Change zone";
            selectZoneText = "Select zone";
            websiteForumText = "Website\nforum";
            serverText = "Server";
            classLabel = "Race";
            // English prefixes end with ": ", so an appended value is separated from the colon by
            // a space.
            raceLabels = new String[] { "", "People: ", "Hair: " };
            raceNames = new String[] { "Earth", "Namekian", "Saiyan" };
            // Read once into a local and reused by both variant checks in this branch. The local
            // is in scope for the rest of the switch block but is only assigned in this case, so a
            // later case that used it would fail Java's definite-assignment check.
            final int variant = RenderLoop.platformId;
            // Replaces the just-built default race names with the alternate trio when the variant
            // equals 7.
            if (variant == 7) {
                raceNames = new String[] { "Earth dragon", "Green dragon", "Red dragon" };
            }
            challengeMenuItems = new String[] { "Challenge", "Practice", "PK", "Add friend", "Invite clan", "Recover", "Information", "Private chat", "Invite to clan", "Block invite to clan" };
            // English splits "Inventory" and "Function" across two pieces with a hyphen and leaves
            // the second piece empty for one-word labels.
            questMenuParts = new String[][] { { "Quest", "" }, { "Inven-", "tory" }, { "Skill", "" }, { "Func-", "tion" } };
            questMenuWithClanParts = new String[][] { { "Quest", "" }, { "Inven-", "tory" }, { "Skill", "" }, { "Clan", "" }, { "Func-", "tion" } };
            discipleMenuParts = new String[][] { { "Dis-", "ciple" }, { "Status", "" }, { "Inven-", "tory" } };
            discipleMenuShortParts = new String[][] { { "Dis-", "ciple" }, { "Status", "" } };
            // Only the first five entries carry labels, each two lines split by "\n"; the
            // remaining entries are empty strings.
            keyShortcutLabels = new String[] { "Add\nkey Q", "Add\nkey W", "Add\nkey E", "Add\nkey R", "Add\nkey T", "", "", "", "", "" };
            attackSkillNoPointsText = "Your current attack skill didn't add points";
            senzuOutOfStockText = "Out of Senzu Bean. Come back and harvest more";
            alreadyInZoneText = "You are already in this zone";
            // English fragments with spaces at their ends. Joined with a name and a place they
            // would read "Find " + NAME + " at " + PLACE + " to receive quest.". The last entry is
            // a complete sentence.
            questFindParts = new String[] { "Find ", " at ", " to receive quest.", "You now complete all quests of this version, please wait for upcoming version." };
            // The last option spans three lines through its two "\n" breaks.
            deathOptionsText = new String[] { "Exhausted", "Wait", "Return home", "Revive\nnow\n(1 gem)" };
            // Thirteen English tips, each a complete sentence.
            tipsText = new String[] { "Senzu Bean is used for recovering HP and KI immediately", "You can only keep 10 Senzu Beans belong with you. If you want to have more, ask from your clan's friend", "All skills can be learnt free at Kame-Sennin, when you have enough potential points", "You can not fly or use skill if out of KI", "Attack monsters with your clan's friend will bring more potential points than training alone", "Training with your friends at appropriate zone will brought more potential points than attack monsters", "When upgraded, Senzu Bean will recover more HP and KI", "Login daily to get free Gem", "Chicken drumsticks will recover 100% HP and KI. Tomato recover 100% KI. Carrot recover 100% HP", "Senzu Bean tree will ripe after a period, even though you are offline", "If you don't login in 3 days, you power will decrease because of your laziness", "Your strength will decrease when attack monster, but it will increase when you stop", "Out of Gem? Go find NPC Bora" };
            classJoinText = "After join class, you can receive quest from Head Master";
            serialNumberText = "Serial number";
            cardCodeText = "Card's code";
            payCardMethodsText = "Pay Vina ,Mobi, Viettel, VTC";
            payCardText = "Pay card";
            enterSerialText = "Please enter serial number";
            enterCardCodeText = "Please enter card's code";
            // English abbreviations for billion and million.
            billionText = "bil";
            milText = "mil";
            menuText = "Menu";
            closeText = "Close";
            clearText = "Clear";
            continueText = "Continue";
            useText = "Use";
            yesText = "Yes";
            noText = "No";
            exitText = "Exit";
            actionTitle = "Action";
            taskTitle = "Quest";
            bagTitle = "Inventory";
            skillTitle = "Skill";
            clanTitle = "Clan";
            logoutTitle = "Log out";
            musicTitle = "Music";
            languageTitle = "Language";
            supportTitle = "Support";
            versionTitle = "Version";
            idTitle = "ID";
            noneTitle = "None";
            chatText = "Chat";
            chatPromptText = "Enter chat message";
            okText = "OK";
            acceptText = "Accept";
            declineText = "Decline";
            cancelWordText = "Cancel";
            selectWordText = "Select";
            hintMove = "Move";
            hintZoom = "Zoom";
            enterText = "Enter";
            newCharacterText = "New character";
            backText = "Back";
            goldText = "gold";
            gemText = "gem";
            // Ends with a space, e.g. "You PK point is " + 12 reads "You PK point is 12".
            pkPointText = "You PK point is ";
            attacksYouText = " attacks you";
            notEnoughKiText = "Not enough KI to use";
            youReceivedText = "You have received";
            learntSkillText = "You have learnt ";
            friendText = "Friend";
            enemyText = "Enemy";
            noFriendText = "No friend";
            worldChatText = "World chat";
            changeFlagText = "Change flag";
            optionText = "Option";
            infoOptionText = "Information";
            specialOptionText = "Special";
            extraOptionText = "Extra";
            increaseResolutionText = "Increase resolution (strong devices)";
            decreaseResolutionText = "Decrease resolution (weak devices)";
            serverNoticeText = "Server notice";
            specialAuraText = "Special aura";
            powerAuraText = "Power aura";
            smallScreenText = "Small screen";
            bigScreenText = "Big screen";
            chestText = "Chest";
            // "Chest" fits in one piece, so the second element is empty.
            chestParts = new String[] { "Chest", "" };
            inventoryParts = new String[] { "Inven-", "tory" };
            combineParts = new String[] { "Combine", "" };
            mapParts = new String[] { "Map", "" };
            giveItemParts = new String[] { "Give", "item" };
            receiveItemParts = new String[] { "Receive", "item" };
            zoneParts = new String[] { "Zone", "" };
            zoneText = "Zone";
            mapText = "Map";
            receiveItemText = "Receive item";
            receiveShortText = "Receive";
            receiveAllText = "Receive All";
            flashingPointText = "Go to the flashing point on the map for quest";
            earthOnlyText = "For Earth only\n";
            namekianOnlyText = "For Namekian Only\n";
            xaiyanOnlyText = "For Xaiyan Only\n";
            powerRequiredText = "Power required";
            yourPowerText = "Your power";
            usedText = "Used";
            placeText = "place";
            upgradeText = "Upgrade";
            upgradingText = "Upgrading";
            addShortcutText = "Add\nShort cut";
            // Two lines, with a trailing space after "place" so that a slot number can follow,
            // e.g. "Into\nplace " + 3 shows "Into" above "place 3".
            inPlaceText = "Into\nplace ";
            moveToChestText = "Move to\nchest";
            moveToChestTwoText = "Move to\nchest";
            chatTwoText = "Chat";
            missText = "Miss";
            donateText = "Donate";
            receiveText = "Receive";
            doubleTapText = "Double Tap";
            canHarvestText = "Can harvest";
            // Ends with an open parenthesis, like the Vietnamese version; the caller's appended
            // text has to close it.
            pressYToAcceptText = "Press Y to accept (";
            restartToUpdateText = "Please restart game to update data";
            restartToApplyText = "Please restart game to apply changes";
            onlineText = "Online";
            offlineText = "Offline";
            makeFriendText = "Make friend";
            replyLabel = "Reply";
            chatPlayerText = "Chat player";
            chatWithText = "Chat with";
            capsuleDonateText = "Capsule Donate";
            personalCapsuleText = "Personal Capsule";
            clanCapsuleText = "Clan's Capsule";
            giveBeanText = "Give bean";
            receiveBeanText = "Receive bean";
            requestBeanText = "Request bean";
            // Leading space, so 3 + " time" reads "3 time".
            timeSuffixText = " time";
            receivedText = "Received";
            powerText = "Power";
            joinDateText = "Join date";
            clanLeaderText = "Clan Leader";
            clanCoLeaderText = "Clan coleader";
            clanRoleLabel = "Role";
            powerPointsText = "Power points";
            pointsLabel = "Points";
            memberText = "Member";
            memberParts = new String[] { "Member", "" };
            chatClanParts = new String[] { "Chat", "clan" };
            leaveClanParts = new String[] { "Leave", "clan" };
            createClanParts = new String[] { "Create", "clan" };
            findClanParts = new String[] { "Find", "clan" };
            // sloganParts and iconParts are single-piece arrays in this branch.
            sloganParts = new String[] { "Slogan" };
            iconParts = new String[] { "Icon" };
            requestBeanParts = new String[] { "Request", "bean" };
            clanLevelText = "Level";
            clanBirthdayText = "Clan birthday";
            clanListText = "Clan list";
            notInClanText = "Not joint clan";
            // English fragments. The four after the first begin with a space, so together they
            // read as continuous sentences.
            clanOnlyMemberParts = new String[] { "You are the only one", " member of this clan.", " Someone may request to join.", " You can select other players", " to invite them join clan" };
            enterClanNameInputText = "Enter clan's name";
            clanNameText = "Clan's name";
            clanChatText = "Clan chat";
            enterCreateClanNameText = "Enter clan's name you want to create";
            enterClanSloganPromptText = "Enter clan's slogan";
            joinClanPromptText = "Do you want to join clan ";
            selectClanIconText = "Select clan's icon";
            requestJoinClanText = "Request join\nclan";
            viewClanMembersText = "View clan's\nmember";
            orderCoLeaderText = "Order\ncoleader";
            orderLeaderText = "Order\nleader";
            dismissClanText = "Dismiss";
            kickMemberText = "Kick member";
            enterClanNameText = "Please enter clan's name";
            enterClanSloganText = "Please enter clan's slogan";
            cannotFindClanText = "Can not find clan";
            agoText = "ago";
            findingClanText = "Finding clan";
            tradeVerbText = "Trade";
            tradeLineOne = "Select items or gold to trade";
            tradeLineTwo = "Lock transaction when ready";
            tradeLineThree = "Press 'Done' when both sides locked";
            // Leading space so that it can follow the opponent's name, e.g. NAME + " didn't lock
            // transaction".
            opponentNotLockedText = " didn't lock transaction";
            transactionNotLockedText = "Transaction is not locked";
            opponentLockedText = " locked transaction";
            transactionLockedText = "Transaction is locked";
            lockTransactionText = "Lock transaction";
            waitOpponentLockText = "Wait opponent to lock transaction";
            pressDoneText = "Press 'Done'";
            doneText = "Done";
            waitingSuffix = " (waiting)";
            doneSuffix = " (done)";
            opponentText = "Opponent";
            youText = "You";
            lockText = "Lock";
            transactionAmountText = "Transaction amount";
            moveToEquipmentText = "Move to Equipment";
            removeText = "Remove";
            saleText = "Sale";
            moreText = "More";
            unequipText = "Unequip";
            depositLabel = "Deposit";
            quickUseLabel = "Quick use";
            dropLabel = "Drop";
            moveLabel = "Move";
            enterMoneyTradeText = "Enter money to trade";
            enterMoneyText = "Enter money";
            wrongAmountText = "Enter wrong amount, please try again";
            notEnoughMoneyText = "Not enough money, please try again";
            enterTradeQuantityText = "Enter quantity you want to trade";
            enterQuantityText = "Enter quantity";
            quantityText = "Quantity";
            inputTitle = "Enter text";
            wrongQuantityText = "Enter wrong quantity, please try again";
            alreadyHaveItemText = "You already have this item";
            unlockBeforeTradeText = "Please unlock before trade this item";
            baseText = "Base";
            needText = "need";
            needCapText = "Need";
            freeText = "Free";
            selectItemText = "Select item";
            randomText = "Random";
            helloText = "Hello!";
            buyQuestionText = "What do you want to buy?";
            learnQuestionText = "What do you want to lear?";
            tradeItemsQuestionText = "Are you sure you want to trade with those items?";
            learnWithText = "Learn with";
            buyWithText = "Buy with";
            dyingActionText = "You can not perform this action when dying";
            cannotUseBagNow = "Can not use inventory now";
            useForCombineText = "Use\nfor\ncombine";
            useForTradeText = "Use\nfor\ntrade";
            noGemWorldChatText = "You don't have enough gem to chat on world channel";
            worldChatCostText = "Chat on world channel (5 gems)";
            tradeRequestText = " want to trade with you, do you accept?";
            // Ends with a space. Combined with toWordText it forms "You have just upgrade " +
            // SKILL + " to " + LEVEL.
            justUpgradedText = "You have just upgrade ";
            toWordText = " to ";
            potentialToMasterText = "potential to Master to learn";
            potentialPointsText = "Potential points";
            achievementPointText = "Achievement point";
            increaseLowerText = "increase";
            increaseUpperText = "Increase";
            // Ends with a space so that a count can follow; it is completed by
            // potentialRemainderText.
            onlyHaveText = "You only have ";
            potentialRemainderText = " potential pts. Let's practice more to earn ";
            useToAddPotentialText = "Do you want to use ";
            // Fragments of a question whose spaces sit at the joins. Joined with numbers they
            // would read "Do you want to use " + 100 + " potential pts to add " + 20 + " for HP?".
            potentialToAddText = " potential pts to add ";
            forHpQuestionText = " for HP?";
            forKiQuestionText = " for KI?";
            forAttackQuestionText = " for attack?";
            forCriticalQuestionText = " for critical?";
            // Starts a sentence that freeUpgradePotentialText continues. buyRecipesText begins
            // with ". " so that it can close the previous clause and start a new one.
            atPotentialText = "At ";
            freeUpgradePotentialText = " potential points, you can upgrade for free ";
            buyRecipesText = ". Or see Uron to buy recipes faster.";
            hpText = "HP";
            kiText = "KI";
            attackStatText = "Attack";
            armorText = "Armor";
            vitalityText = "Vitality";
            criticalText = "Critical";
            dodgeLabel = "Dodge";
            critDameText = "Crit Dame";
            reduceDameText = "Re.Dame";
            skillLevelText = "Level";
            kiConsumeText = "KI consume: ";
            cooldownText = "Cooldown";
            progressLabel = "Progress";
            powerValueLabel = "Power: ";
            costLabel = "Cost";
            powerUnit = "power";
            specialPowerUnit = "special power";
            maxLevelReachedText = "Maximum level reached";
            nextLevelRequiredText = "Next level required ";
            potentialText = "potential";
            notLearntText = "Not learnt";
            requireText = "Require ";
            learnText = "Learn";
            gain20HpText = "to gain 20 HP";
            gain20MpText = "to gain 20 MP";
            gainPowerPointText = "to gain 1 power point";
            // Default English character name table, replaced below when the variant equals 7.
            characterNamesTable = new String[][] { { "Gohan", "Krillin", "Yamcha" }, { "Dende", "Piccolo", "Kami" }, { "Vegeta", "Raditz", "Kakarot" } };
            // Reuses the variant value read earlier in this branch instead of reading
            // RenderLoop.platformId again.
            if (variant == 7) {
                characterNamesTable = new String[][] { { "Hango", "Linkhi", "Chayam" }, { "Deden", "Cololo", "Mika" }, { "Tageve", "Ditra", "Rotkaka" } };
            }
            questPlaceText = "Quest place";
            noQuestText = "You don't have quest";
            questRewardText = "Complete, reward ";
            achievementQuestText = "Achievement quest";
            profileTab = "Profile";
            achievementTab = "Achievement";
            adminTab = "Admin";
            equipmentText = "Equipment";
            whatToDoText = "What do you want to do";
            selectShortText = "Select";
            selectShortTwoText = "Select";
            chooseDestinationText = "Select your destination";
            disableWorldChannelText = "OK to disable World Channe";
            enableWorldChannelText = "OK to enable world channel";
            newGameTextTwo = "New game";
            playAccountTextTwo = "Play acc";
            notRegisteredYetText = "Not register yet";
            potentialForWhisText = "potential to Whis to learn";
            // Leaves the switch so that the English branch does not fall into case 2.
            break;
        // Sets ServerConfig.url and the logo here and leaves all of the text to loadIndonesian.
        // Those two side effects therefore happen only through setLanguage.
        case 2:
            ServerConfig.url = "http://partner.example";
            MapMenu.logo = ImageLoader.loadImage("/mainImage/logo1E.png");
            // Assigns the Indonesian text fields.
            loadIndonesian();
            break;
        }
    }

    /**
     * Overwrites the text fields with Indonesian strings. It does not touch localizedLanguageId,
     * ServerConfig.url or MapMenu.logo. Because it is public, it can be called without
     * setLanguage, and localizedLanguageId then still reports the previous id. It never checks
     * RenderLoop.platformId, so raceNames and characterNamesTable receive the default sets whatever
     * the variant is. Fields it does not assign keep the previous language's values.
     */
    public static void loadIndonesian() {
        // As in setLanguage, each assignment is an independent store, so the order of the lines
        // does not affect the result.
        goToWhisLearnSkillText = "Pergi ke Whis (Beerus Planet) untuk mempelajari keterampilan";
        upgradeSkillAtWhisText = "Saat mencapai kemahiran maksimum, pergi ke Whis (Beerus Planet) untuk meningkatkan keterampilan Anda";
        proficiencyText = "Kecakapan";
        deleteAccountText = "Delete account";
        soldWarningText = "Saat berhasil terjual, Anda akan menerima permata. Lanjutkan titip jual?";
        equipText = "Mengalati";
        unlockText = "Unlock";
        collectionBookText = "Buku koleksi";
        collectedLabel = "Terkumpul";
        collectedSuffix = "prestasi";
        notEnoughText = "Uang tidak";
        pickItemConfirmText = "Yakin ingin memilih barang ini ?";
        levelText = "Tingkat";
        // Set near the top here, while the other two languages set it further down their lists.
        slideToText = "bergeser ke";
        luckyNumberText = "Hasil angka keberuntungan";
        whoToChooseText = "Siapa yang harus dipilih";
        notificationText = "Pemberitahuan";
        autoRebornText = "Auto terlahir kembali";
        autoFunctionText = "Auto fungsi";
        fusionWarningText = "Apakah kamu yakin fusion selamanya dengan muridmu? Kamu akan kehilangan muridmu dan perlengkapan semua murid, dan semua power muridmu kan ditambahkan ke potensial anda";
        fusionForeverText = "Fusion selama-lamanya";
        fusionDanceText = "Fusion dance ";
        enterFullInfoText = "Masukkan informasi lengkap";
        continueWordText = "Terus";
        goHomeText = "Pulang";
        statusText = "Status";
        attackText = "Serang";
        protectText = "Lindungi";
        followText = "Ikut";
        discipleText = "Murid";
        connectionLostText = "Koneksi gagal, harap coba kembali";
        lowGraphicsText = "Grafik rendah";
        highGraphicsText = "Grafik tinggi";
        downloadText = "Download";
        clearDataText = "Hapus data";
        clearDataWarningText = "Kamu harus manghapus data ketika data game error. Setelah selesai manghapus, kamu harus download data lagi untuk bermain.";
        cancelText = "Batal";
        downloadDataPromptText = "Harap download data untuk main";
        abracadabraText = "Abracadabra...";
        congratulationsText = "Selamat sayangku";
        betterLuckText = "Semoga beruntung lain kali sayangku";
        futureGemPromptText = "Apakah kamu ingin ke masa depan dengan 1 gem?";
        speedUpText = "Naikkan kecepatan";
        analogPadOne = "Analog";
        analogPadTwo = "Analog";
        analogPadThree = "Analog";
        inventoryPasswordText = "Persediaan Sandi";
        enterSecurityPasswordText = "Masukkan password keamanan";
        securityPasswordLengthText = "Password keamanan harus berupa 6 angka";
        newAccountPromptText = "Harap masukkan nomor HP atau email, kemudian masukkan password untuk membuat account baru";
        loseAccountWarningText = "Kamu akan kehilangan account kamu selamanya jika kamu berganti ke account yang lain. Apakah kamu setuju?";
        registerProtectText = "Daftar untuk melindungi account";
        rechargeMissionText = "Kamu harus menyelesaikan misi mencari Dragon Ball bintang 6 untuk recharge";
        forumAndBuyGemsText = "Forum and Beli lebih gems";
        buyMoreGemsText = "Beli lebih gems";
        noItemsToBuyText = "Tidak ada item untuk dibeli";
        emptyListText = "Daftar kosong";
        holdUpHintText = "Tekan atas untuk mendapatkan lebih banyak";
        holdDownHintText = "Tekan bawah untuk mendapatkan lebih banyak";
        pageText = "Halaman";
        scrollUpText = "Ke atas";
        // A two-line label, with "\n" before the currency word.
        consignByGoldText = "Serahkan dengan\ngold";
        consignByGemText = "Beri dengan gem";
        consignByGoldTwoText = "Beri dengan gold";
        consignByGemTwoText = "Serahkan dengan\ngem";
        cancelConsignText = "Batal\nmenyerahkan";
        getMoneyText = "Ambil\nuang";
        soldText = "Terjual";
        sellingText = "Menjual";
        consignText = "Serahkan";
        soundText = "Swara";
        soundTwoText = "Swara";
        noEnemyText = "Tidak ada musuh";
        selectServerTextTwo = "Pilih server";
        rankText = "Peringkat";
        topLabel = "Poin peringkat";
        bestLabel = "Terbaik";
        // This Indonesian value is padded with a space on both sides, which the English and
        // Vietnamese values are not.
        activePointText = " Active point ";
        registeringTextTwo = "Mendaftar";
        sentMessageTextTwo = "Pesan terkirim, harap tunggu konfirmasi";
        cannotDeliverTextTwo = "Pesan tidak bisa dikirim. Harap periksa account anda dan mulai kembali game-nya";
        userForDiscipleText = "User untuk\nmurid";
        messageDeliveredTextTwo = "Pesan terkirim";
        cannotSendTextTwo = "Pesan tidak bisa dikirim";
        predictedTextTwo = "Selamat, kamu baru saja berhasil mengirim pesan yang diprediksi.";
        sendFailedTextTwo = "Pengiriman pesan gagal.";
        privateNumberTextTwo = "Masukkan nomor untuk password pribadi saja";
        privatePromptTextTwo = "Masukkan password pribadi";
        selectAccountTextTwo = "Pilih akun";
        emailMissingTextTwo = "Email atau nomor HP tidak dimasukkan";
        passwordMissingTextTwo = "Password tidak dimasukkan";
        accountLengthTextTwo = "Nama account harus lebih panjang dari 5 karakter";
        invalidPhoneTextTwo = "Nomor HP tidak berlaku. Harap masukkan dengan format berikut: 0912345678 atau 84918765432";
        invalidEmailTextTwo = "Email tidak berlaku. Harap masukkan seperti format berikut: yournamehere@yahoo.com atau yournamehere@gmail.com";
        registerAccountTextTwo = "Daftarkan account\nbaru\n";
        selectServerTwoText = "Pilih\nserver";
        forgotPasswordTextTwo = "Lupa pass\n";
        passwordTextTwo = "Password";
        messageLabelText = "Pesan";
        messageTitleParts = new String[] { "Pesan", "" };
        noMessageText = "Tidak ada pesan";
        recoverAccountNoteText = "Harap periksa informasi account dengan baik untuk me-recover account. Jika lupa password\n";
        phoneNumberLabelText = "Nomor HP";
        emailLabelText = "Email";
        accLabelText = "Acc";
        pwdLabelText = "Pwd";
        recoverPasswordWebText = "Untuk me-recover password harap kunjungi website http://game.example/matkhau";
        dragonBallText = "Dragon Ball";
        characterText = "Karakter";
        accountText = "Account";
        accountServerText = "Server account";
        characterNameMissingText = "Nama karakter tidak dimasukkan";
        characterNameShortText = "Nama karakter terlalu pendek";
        characterNameTooLongText = "Nama karakter tidak bisa lebih dari 15 huruf";
        characterNameChangeText = "Nama karakter harus diganti";
        characterNameLabelText = "Nama karakter";
        loginText = "Masuk";
        loginTwoText = "Masuk";
        registerWordText = "Daftar";
        revengeText = "Balas dendam";
        waitText = "Tunggu";
        pleaseWaitText = "Harap tunggu";
        connectingText = "Menyambung";
        downloadingText = "Downloading ";
        errorRestartText = "Error! Harap ulang kembali game.";
        changeZoneText = "Ubah zona";
        selectZoneText = "Pilih zona";
        websiteForumText = "Website\nforum";
        serverText = "Server";
        classLabel = "Ras";
        // Index 0 stays empty, and the two prefixes end in a colon.
        raceLabels = new String[] { "", "Planit:", "Rambut:" };
        // Default race names with no variant check, unlike the Vietnamese and English branches.
        raceNames = new String[] { "Earth", "Namekian", "Saiyan" };
        // Ten entries in the same order as the other languages' lists.
        challengeMenuItems = new String[] { "Tantangan", "Praktek", "PK", "Tambah teman", "Undang clan", "Recover", "Informasi", "Chat pribadi", "Undang ke clan", "Blok undangan ke clan" };
        questMenuParts = new String[][] { { "Quest", "" }, { "Inven-", "tory" }, { "Skill", "" }, { "Func-", "tion" } };
        questMenuWithClanParts = new String[][] { { "Quest", "" }, { "Inven-", "tory" }, { "Skill", "" }, { "Clan", "" }, { "Func-", "tion" } };
        discipleMenuParts = new String[][] { { "Dis-", "ciple" }, { "Status", "" }, { "Inven-", "tory" } };
        discipleMenuShortParts = new String[][] { { "Dis-", "ciple" }, { "Status", "" } };
        // Ten slots with the first five filled, each two lines split by "\n".
        keyShortcutLabels = new String[] { "Tambah\nQ", "Tambah\nW", "Tambah\nE", "Tambah\nR", "Tambah\nT", "", "", "", "", "" };
        attackSkillNoPointsText = "Teknik seranganmu tidak menambah point";
        senzuOutOfStockText = "Senzu Bean habis. Datang kembali untuk mengambil lagi";
        alreadyInZoneText = "Kamu sudah di daerah ini";
        questFindParts = new String[] { "Fenemukan", "di", "untuk menerima quest.", "Kamu telah menyelesaikan semua quest di versi ini", "harap menunggu versi yang akan datang." };
        // The last option spans two lines through its single "\n".
        deathOptionsText = new String[] { "Darah habis", "Tunggu", "Kembali ke rumah", "Revive sekarang\n(1 gem)" };
        tipsText = new String[] { "Minta dari teman clanmu", "Semua skill bisa dipelajari dengan gratis di Kame-Sennin", "Jika kamu mempunya potential points yang cukup", "Kamu tidak bisa terbang atau menggunakan skill jika KI habis", "Serang monster dengan teman clan akan mendapatkan potential points lebih daripada latihan sendiri", "Berlatih bersama teman di zona yang tepat akan memberi potential points lebih daripada menyerang monster", "Saat diupgrade", "Senzu bean akan mengisi lebih banyak HP dan KI", "Log in setiap hari untuk mendapatkan Gem gratis", "Paha ayam akan mengisi HP dan KI sebanyak 100%. Tomat mengisi 100% KI. Wortel mengisi 100% HP.", "Pohon Senzu Bean akan berbuah secara berkala", "meskipun kamu offline", "Jika kamu tidak log in dalam 3 hari", "powermu akan menurun karena kemalasanmu", "Kekuatanmu akan berkurang saat menyerang monster", "tapi akan bertambah jika kamu berhenti", "Kehabisan Gem? Cari NPC Bora" };
        classJoinText = "Setelah bergabung di kelas, kamu akan menerima quest dari Kepala Sekolah";
        serialNumberText = "Nomor seri";
        cardCodeText = "Kode kartu";
        payCardMethodsText = "Pay Vina, Mobi, Viettel, VTC";
        payCardText = "Kartu bayar";
        enterSerialText = "Harap masukkan nomor seri";
        enterCardCodeText = "Harap masukkan kode kartu";
        billionText = "bil";
        milText = "mil";
        menuText = "Menu";
        closeText = "Tutup";
        clearText = "Clear";
        continueText = "Lanjut";
        useText = "Pakai";
        yesText = "Ya";
        noText = "Tidak";
        exitText = "Keluar";
        actionTitle = "Aksi";
        taskTitle = "Quest";
        bagTitle = "Inventaris";
        skillTitle = "Skill";
        clanTitle = "Clan";
        logoutTitle = "Keluar akun";
        musicTitle = "Musik";
        languageTitle = "Bahasa";
        supportTitle = "Bantuan";
        versionTitle = "Versi";
        idTitle = "ID";
        noneTitle = "Tidak ada";
        chatText = "Chat";
        chatPromptText = "Masukkan pesan chat";
        okText = "OK";
        acceptText = "Terima";
        declineText = "Tolak";
        cancelWordText = "Batal";
        selectWordText = "Pilih";
        hintMove = "Gerak";
        hintZoom = "Perbesar";
        enterText = "Enter";
        newCharacterText = "Karakter baru";
        backText = "Kembali";
        goldText = "gold";
        gemText = "gem";
        attacksYouText = "menyerangmu";
        notEnoughKiText = "Tidak cukup KI";
        youReceivedText = "Kamu menerima";
        learntSkillText = "Kamu telah mempelajari";
        friendText = "Teman";
        enemyText = "Musuh";
        noFriendText = "Tidak ada teman";
        worldChatText = "World chat";
        changeFlagText = "Ganti bendera";
        optionText = "Pilihan";
        infoOptionText = "Informasi";
        specialOptionText = "Spesial";
        extraOptionText = "Ekstra";
        increaseResolutionText = "Naikkan resolusi (device kuat)";
        decreaseResolutionText = "Turunkan resolusi (device lemah)";
        serverNoticeText = "Kabar Server";
        specialAuraText = "Aura khusus";
        powerAuraText = "Aura daya";
        smallScreenText = "Layar kecil";
        bigScreenText = "Layar besar";
        chestText = "Peti";
        // One-word label with an empty second piece, as in English.
        chestParts = new String[] { "Peti", "" };
        inventoryParts = new String[] { "Inven-", "taris" };
        combineParts = new String[] { "mengga-", "bungkan" };
        mapParts = new String[] { "Peta", "" };
        giveItemParts = new String[] { "membe-", "rikan" };
        receiveItemParts = new String[] { "mene-", "rima" };
        zoneParts = new String[] { "Zona", "" };
        zoneText = "Zona";
        mapText = "Peta";
        receiveItemText = "Terima item";
        receiveShortText = "Terima";
        receiveAllText = "Terima semua";
        flashingPointText = "Pergi ke titik berkedip di peta untuk pencarian";
        earthOnlyText = "Hanya untuk Bumi\n";
        namekianOnlyText = "Hanya untuk Namekian\n";
        xaiyanOnlyText = "Hanya untuk Xaiyan\n";
        powerRequiredText = "Power dibutuhkan";
        yourPowerText = "Power kamu";
        usedText = "Dipakai";
        placeText = "tempat";
        upgradeText = "Upgrade";
        upgradingText = "Sedang mengupgrade";
        addShortcutText = "Tambahkan\nShort cut";
        inPlaceText = "di\ntempat";
        moveToChestText = "Pindahkan ke peti";
        moveToChestTwoText = "Pindahkan ke peti";
        chatTwoText = "Chat";
        missText = "Meleset";
        donateText = "Sumbang";
        receiveText = "Terima";
        doubleTapText = "Tekan dua kali";
        canHarvestText = "Bisa memanen";
        pressYToAcceptText = "Tekan Y untuk terima (";
        restartToUpdateText = "Harap ulangi game";
        restartToApplyText = "Harap ulangi game untuk menerapkan perubahan";
        onlineText = "Online";
        offlineText = "Offline";
        makeFriendText = "Berteman";
        replyLabel = "Balas";
        chatPlayerText = "Chat dengan pemain";
        chatWithText = "Chat dengan";
        capsuleDonateText = "Capsule Donate";
        personalCapsuleText = "Personal Capsule";
        clanCapsuleText = "Clan's Capsule";
        giveBeanText = "Berikan bean";
        receiveBeanText = "Terima bean";
        requestBeanText = "Minta bean";
        timeSuffixText = "waktu";
        receivedText = "Diterima";
        powerText = "Power";
        joinDateText = "Tanggal bergabung";
        clanLeaderText = "Pemimpin Clan";
        clanCoLeaderText = "Wakil pemimpin clan";
        clanRoleLabel = "Jabatan";
        powerPointsText = "Power points";
        pointsLabel = "Poin";
        memberText = "Anggota";
        memberParts = new String[] { "Anggota", "" };
        chatClanParts = new String[] { "Chat", "clan" };
        // The hyphenated split puts the two halves of one word in the two pieces.
        leaveClanParts = new String[] { "Menin-", "ggalkan" };
        createClanParts = new String[] { "Memb-", "uat" };
        findClanParts = new String[] { "Mene-", "mukan" };
        sloganParts = new String[] { "Slogan" };
        iconParts = new String[] { "Icon" };
        requestBeanParts = new String[] { "Permintaan", "kacang" };
        clanLevelText = "Level";
        clanBirthdayText = "Ulang tahun clan";
        clanListText = "Daftar clan";
        notInClanText = "Tidak bergabung dengan clan";
        clanOnlyMemberParts = new String[] { "Kamulah satu-satunya", "anggota klan ini", "Seseorang bisa meminta untuk bergabung", "Kamu bisa memilih pemain lain", "untuk mengundang mereka ke clan" };
        enterClanNameInputText = "Masukkan nama clan";
        clanNameText = "Nama clan";
        clanChatText = "Chat clan";
        enterCreateClanNameText = "Masukkan nama clan yang ingin kamu buat";
        enterClanSloganPromptText = "Masukkan slogan clan";
        joinClanPromptText = "Apakah kamu ingin bergabung dengan clan?";
        selectClanIconText = "Pilih icon clan";
        requestJoinClanText = "Permintaan bergabung ke clan";
        viewClanMembersText = "Lihat anggota clan";
        orderCoLeaderText = "Memerintah wakil pemimpin\n";
        orderLeaderText = "Memerintah pemimpin\n";
        dismissClanText = "Bubarkan";
        kickMemberText = "Keluarkan anggota";
        enterClanNameText = "Harap masukkan nama clan";
        enterClanSloganText = "Harap masukkan slogan clan";
        cannotFindClanText = "Tidak bisa menemukan clan";
        agoText = "lalu";
        findingClanText = "Mencari clan";
        tradeVerbText = "Bertukar";
        tradeLineOne = "Pilih item atau gold untuk bertukar";
        tradeLineTwo = "Kunci transaksi jika sudah siap";
        tradeLineThree = "Tekan 'Selesai' jika kedua pihak terkunci";
        opponentNotLockedText = "Tidak mengunci transaksi";
        transactionNotLockedText = "Transaksi tidak terkunci";
        opponentLockedText = "Transaksi terkunci";
        transactionLockedText = "Transaksi dikunci";
        lockTransactionText = "Kunci transaksi";
        waitOpponentLockText = "Menunggu lawan mengunci transaksi";
        pressDoneText = "Tekan 'Selesai'";
        doneText = "Selesai";
        waitingSuffix = " (menunggu)";
        doneSuffix = " (selesai)";
        opponentText = "Lawan";
        youText = "Kamu";
        lockText = "Kunci";
        transactionAmountText = "Jumlah Transaksi";
        moveToEquipmentText = "Keluar";
        removeText = "Tinggalkan";
        saleText = "Jual";
        moreText = "Lainnya";
        unequipText = "Lepaskan";
        depositLabel = "Titipkan";
        quickUseLabel = "Pakai cepat";
        dropLabel = "Buang";
        moveLabel = "Pindahkan";
        enterMoneyTradeText = "Masukkan uang untuk bertransaksi";
        enterMoneyText = "Masukkan uang";
        wrongAmountText = "Jumlah salah, harap ulang kembali";
        notEnoughMoneyText = "Uang tidak cukup, harap ulang kembali";
        enterTradeQuantityText = "Masukkan jumlah yang hendak ditukarkan";
        enterQuantityText = "Masukkan jumlah";
        quantityText = "Jumlah";
        inputTitle = "Masukkan teks";
        wrongQuantityText = "Jumlah salah, harap ulang kembali";
        alreadyHaveItemText = "Kamu telah memiliki item ini";
        unlockBeforeTradeText = "Harap diunlock sebelum bertukar item ini";
        baseText = "Dasar";
        needText = "butuh";
        needCapText = "Butuh";
        freeText = "Bebas";
        selectItemText = "Pilih item";
        randomText = "Acak";
        helloText = "Halo!";
        buyQuestionText = "Apa yang ingin kamu beli?";
        learnQuestionText = "Apa yang ingin kamu pelajari?";
        tradeItemsQuestionText = "Apakah kamu yakin ingin bertukar dengan item ini?";
        learnWithText = "Belajar dengan";
        buyWithText = "Beli dengan";
        dyingActionText = "Kamu tidak bisa melakukan ini saat mati";
        cannotUseBagNow = "Tidak bisa memakai inventaris sekarang";
        useForCombineText = "Gunakan untuk kombinasi";
        useForTradeText = "Gunakan untuk bertukar";
        noGemWorldChatText = "Tidak cukup gem untuk chat di world channel";
        worldChatCostText = "Chat di world channel (5 gem)";
        tradeRequestText = "ingin bertukar dengan kamu, terima?";
        justUpgradedText = "Kamu baru saja mengupgrade";
        toWordText = "ke";
        potentialToMasterText = "potential untuk Master untuk belajar";
        // Assigned right after potentialToMasterText here, while the other two languages set
        // potentialForWhisText at the end of their lists.
        potentialForWhisText = "potential untuk Whis untuk belajar";
        potentialPointsText = "Potential points";
        achievementPointText = " Achievement point ";
        increaseLowerText = "bertambah";
        increaseUpperText = "Bertambah";
        onlyHaveText = "Kamu hanya memiliki";
        potentialRemainderText = "potential points. Mari latihan lagi untuk mendapatkannya.";
        useToAddPotentialText = "Apakah kamu ingin menggunakan";
        potentialToAddText = "potential pts untuk ditambahkan";
        forHpQuestionText = "untuk HP?";
        forKiQuestionText = "untuk KI?";
        forAttackQuestionText = "untuk serangan?";
        forCriticalQuestionText = "untuk critical?";
        atPotentialText = "Saat kamu punya";
        freeUpgradePotentialText = "potential points, kamu bisa meng-upgrade dengan gratis";
        buyRecipesText = "Disamping itu kamu bisa membeli resep di Uron untuk belajar dengan cepat";
        hpText = "HP";
        kiText = "KI";
        attackStatText = "Serang";
        armorText = "Armor";
        vitalityText = "Vitality";
        criticalText = "Critical";
        dodgeLabel = "Menghindar";
        critDameText = "Crit Dame";
        reduceDameText = "Re.Dame";
        skillLevelText = "Level";
        kiConsumeText = "Pemakaian KI:";
        cooldownText = "Tenang";
        progressLabel = "Kemajuan";
        powerValueLabel = "Power: ";
        costLabel = "Biaya";
        powerUnit = "power";
        specialPowerUnit = "power khusus";
        maxLevelReachedText = "Level maksimum tercapai";
        nextLevelRequiredText = "Level berikut dibutuhkan";
        potentialText = "potential";
        notLearntText = "Belum dipelajari";
        requireText = "Butuh";
        learnText = "Belajar";
        gain20HpText = "untuk mendapatkan 20 HP";
        gain20MpText = "untuk mendapatkan 20 MP";
        gainPowerPointText = "untuk mendapatkan 1 power point";
        // Assigned unconditionally, so the alternate name table never applies in Indonesian.
        characterNamesTable = new String[][] { { "Gohan", "Krillin", "Yamcha" }, { "Dende", "Piccolo", "Kami" }, { "Vegeta", "Raditz", "Kakarot" } };
        questPlaceText = "Tempat quest";
        noQuestText = "Kamu tidak memiliki quest.";
        questRewardText = "Hadiah karena selesai";
        achievementQuestText = "Quest achievement";
        profileTab = "Profil";
        achievementTab = "Prestasi";
        adminTab = "Admin";
        equipmentText = "Perlengkapan";
        whatToDoText = "Apa yang ingin kamu lakukan";
        selectShortText = "Pilih";
        selectShortTwoText = "Pilih";
        chooseDestinationText = "Pilih tujuanmu";
        disableWorldChannelText = "OK untuk menonaktifkan Dunia Saluran";
        enableWorldChannelText = "OK untuk menyalakan world channel";
        newGameTextTwo = "Game baru";
        playAccountTextTwo = "Account bermain";
        // Last store of the Indonesian set. When this method returns to setLanguage, the switch's
        // break follows immediately.
        notRegisteredYetText = "Tidak mendaftar belum";
    }
}
