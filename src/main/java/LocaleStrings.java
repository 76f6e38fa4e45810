/**
 * Holds every user-visible text for one selected language in public String fields, which other
 * code reads directly. The constructor fills the fields through loadChinese, which matches the
 * default language code 0. setLanguage switches to another code in two steps: it first nulls every
 * string through clearStrings, then calls the one loader that matches the code. Codes 0 to 4
 * select loadChinese, loadSpanish, loadItalian, loadGerman and loadFrench, and any other code
 * leaves every string null. A String reference that a caller kept from before a switch still holds
 * the old text, so callers must read the fields again after changing language.
 */
class LocaleStrings {
  /**
   * Code of the language whose text is loaded. It starts at 0, which is the code the constructor's
   * loadChinese call matches. Because the field is public, writing it directly changes the code
   * but does not reload any strings, and a later setLanguage call with that same code would then
   * return without loading.
   */
  public int language = 0;
  /**
   * Name of the loaded language written in that language, for example "Español" after loadSpanish
   * and "Deutsch" after loadGerman.
   */
  public String languageName;
  /**
   * playLabel through exitLabel are menu entry texts. The fields from startLabel to exitTitle are
   * screen headings, which several loaders write in capitals, as loadSpanish does with "Ayuda" for
   * helpLabel against "AYUDA" for helpTitle.
   */
  public String playLabel;
  public String helpLabel;
  public String optionsLabel;
  public String highScoreLabel;
  public String aboutLabel;
  public String exitLabel;
  public String startLabel;
  public String helpTitle;
  public String settingsTitle;
  public String highScoreTitle;
  public String aboutTitle;
  public String exitTitle;
  public String characterSelectTitle;
  /**
   * The first of two profile sets. Each field is a finished "label : value" line ready to draw,
   * for example "Edad : 21" from loadSpanish. The fields ending in 2, starting at age2Info, hold
   * the same kinds of line for the second profile, whose age, height and weight values (19, 168cm,
   * 55kg) are the same in every loader.
   */
  public String age1Info;
  public String heightInfo;
  public String weightInfo;
  public String bloodTypeInfo;
  public String personalityInfo;
  public String jobInfo;
  public String hobbyInfo;
  public String favoriteInfo;
  public String age2Info;
  public String height2Info;
  public String weight2Info;
  public String bloodType2Info;
  public String personality2Info;
  public String job2Info;
  public String hobby2Info;
  public String favorite2Info;
  /**
   * Each key label begins with its keypad digit and a period, as in "4. Links" from loadGerman, so
   * only the action text changes between languages. The fields are declared in the order 4, 6, 2,
   * 8, 5, 1, 3, not in numeric order.
   */
  public String key4Label;
  public String key6Label;
  public String key2Label;
  public String key8Label;
  public String key5Label;
  public String key1Label;
  public String key3Label;
  /**
   * A single hint split across two fields. Each loader picks its own break point, so the first
   * part may not read as a full phrase on its own, as with "Per muoverti," in loadItalian.
   */
  public String keyHintLine1;
  public String keyHintLine2;
  /**
   * Labels for the settings rows. onLabel and offLabel, and easyLabel and hardLabel, are the value
   * texts shown beside those rows, for example "Ein" and "Aus" in loadGerman or "Oui" and "Non" in
   * loadFrench.
   */
  public String musicLabel;
  public String vibrationLabel;
  public String difficultyLabel;
  public String languageLabel;
  public String onLabel;
  public String offLabel;
  public String easyLabel;
  public String hardLabel;
  /**
   * optionsTitle holds the mixed-case form and optionsUpper the capital form of the same heading,
   * for example "Opzioni" and "OPZIONI" in loadItalian.
   */
  public String optionsTitle;
  public String optionsUpper;
  public String resumeLabel;
  public String newGameLabel;
  public String chooseLevelTitle;
  public String chooseLevelLabel;
  public String restartPrompt;
  public String confirmLabel;
  public String backLabel;
  public String saveLabel;
  public String cancelLabel;
  /**
   * Heading text for the four race descriptions that follow. Each race is a pair of fields, Line1
   * then Line2, that together make one sentence, as in "La prima corsa" followed by "a X
   * Downhill…".
   */
  public String courseIntroTitle;
  public String race1Line1;
  public String race1Line2;
  public String race2Line1;
  public String race2Line2;
  public String race3Line1;
  public String race3Line2;
  public String race4Line1;
  public String race4Line2;
  /**
   * The objective text runs through objectiveLine1 to objectiveLine4 and then the objective2 and
   * objective3 fields, and each loader ends its sentences at different fields. loadGerman fills
   * all eight. loadChinese and loadItalian store null in both objective3 fields, and loadSpanish
   * and loadFrench store null only in objective3Line2. Any code that draws these fields must
   * therefore handle null.
   */
  public String objectiveLine1;
  public String objectiveLine2;
  public String objectiveLine3;
  public String objectiveLine4;
  public String objective2Line1;
  public String objective2Line2;
  public String objective3Line1;
  public String objective3Line2;
  /**
   * Ends in ": " so that a number can be appended. For example, loadGerman's "Benötigte Punkte: "
   * followed by 1200 reads "Benötigte Punkte: 1200".
   */
  public String requiredPointsLabel;
  public String pressAnyKey;
  public String mainMenuLabel;
  /**
   * Credit and site texts are fixed literals in each loader. websiteUrl and siteUrl receive the
   * same value in every loader.
   */
  public String translatorCredit;
  public String websiteLabel;
  public String websiteUrl;
  public String brandName;
  public String companyCredit;
  public String versionLabel;
  public String mobileSiteUrl;
  public String translatorLabel;
  public String siteUrl;
  /**
   * Texts from timeLabel to jumpScoreLabel are copied unchanged from loadChinese into most of
   * these fields by loadSpanish, loadItalian and loadGerman. Only loadFrench supplies its own text
   * for most of them.
   */
  public String timeLabel;
  public String scoreLabel;
  public String timeModeLabel;
  public String pointModeLabel;
  /**
   * Its value depends on the loaded language: "stage" in four loaders and "étape" in loadFrench.
   * Do not use it as a language-independent identifier.
   */
  public String stageKey;
  public String courseLabel;
  /**
   * The same word as courseLabel with spaces inserted between its characters, for example "É T A P
   * E" against "ÉTAPE" in loadFrench.
   */
  public String courseLabelSpaced;
  public String timeChallengeLabel;
  public String pointChallengeLabel;
  /**
   * timerPrefix, modePrefix and coursePrefix end with a separator and a space so that a value can
   * follow. For example, loadFrench's "Temporisateur: " followed by 45 reads "Temporisateur: 45".
   */
  public String timerPrefix;
  public String missionLabel;
  public String resultsLabel;
  public String modePrefix;
  public String coursePrefix;
  public String collectScoreLabel;
  public String jumpScoreLabel;

  /**
   * Calls loadChinese directly, without clearStrings, because every field starts out null. Since
   * language is already 0, a later setLanguage(0) returns without reloading anything.
   */
  public LocaleStrings() {
    this.loadChinese();
  }

  /**
   * Sets each String field to null and leaves language unchanged. Between this call and the next
   * loader every string reads null, so calling it on its own leaves the object with a language
   * code and no text. It is public and is also the first step of setLanguage.
   */
  public void clearStrings() {
    this.languageName = null;
    this.playLabel = null;
    this.helpLabel = null;
    this.optionsLabel = null;
    this.highScoreLabel = null;
    this.aboutLabel = null;
    this.exitLabel = null;
    this.startLabel = null;
    this.helpTitle = null;
    this.settingsTitle = null;
    this.highScoreTitle = null;
    this.aboutTitle = null;
    this.exitTitle = null;
    this.characterSelectTitle = null;
    this.age1Info = null;
    this.heightInfo = null;
    this.weightInfo = null;
    this.bloodTypeInfo = null;
    this.personalityInfo = null;
    this.jobInfo = null;
    this.hobbyInfo = null;
    this.favoriteInfo = null;
    this.age2Info = null;
    this.height2Info = null;
    this.weight2Info = null;
    this.bloodType2Info = null;
    this.personality2Info = null;
    this.job2Info = null;
    this.hobby2Info = null;
    this.favorite2Info = null;
    this.key4Label = null;
    this.key6Label = null;
    this.key2Label = null;
    this.key8Label = null;
    this.key5Label = null;
    this.key1Label = null;
    this.key3Label = null;
    this.keyHintLine1 = null;
    this.keyHintLine2 = null;
    this.musicLabel = null;
    this.vibrationLabel = null;
    this.difficultyLabel = null;
    this.languageLabel = null;
    this.onLabel = null;
    this.offLabel = null;
    this.easyLabel = null;
    this.hardLabel = null;
    this.optionsTitle = null;
    this.optionsUpper = null;
    this.resumeLabel = null;
    this.newGameLabel = null;
    this.chooseLevelTitle = null;
    this.chooseLevelLabel = null;
    this.restartPrompt = null;
    this.confirmLabel = null;
    this.backLabel = null;
    this.saveLabel = null;
    this.cancelLabel = null;
    this.courseIntroTitle = null;
    this.race1Line1 = null;
    this.race1Line2 = null;
    this.race2Line1 = null;
    this.race2Line2 = null;
    this.race3Line1 = null;
    this.race3Line2 = null;
    this.race4Line1 = null;
    this.race4Line2 = null;
    this.objectiveLine1 = null;
    this.objectiveLine2 = null;
    this.objectiveLine3 = null;
    this.objectiveLine4 = null;
    this.objective2Line1 = null;
    this.objective2Line2 = null;
    this.objective3Line1 = null;
    this.objective3Line2 = null;
    this.requiredPointsLabel = null;
    this.pressAnyKey = null;
    this.mainMenuLabel = null;
    this.translatorCredit = null;
    this.websiteLabel = null;
    this.websiteUrl = null;
    this.brandName = null;
    this.companyCredit = null;
    this.versionLabel = null;
    this.mobileSiteUrl = null;
    this.translatorLabel = null;
    this.siteUrl = null;
    this.timeLabel = null;
    this.scoreLabel = null;
    this.timeModeLabel = null;
    this.pointModeLabel = null;
    this.stageKey = null;
    this.courseLabel = null;
    this.courseLabelSpaced = null;
    this.timeChallengeLabel = null;
    this.pointChallengeLabel = null;
    this.timerPrefix = null;
    this.missionLabel = null;
    this.resultsLabel = null;
    this.modePrefix = null;
    this.coursePrefix = null;
    this.collectScoreLabel = null;
    this.jumpScoreLabel = null;
    // Only a request to the JVM, which may ignore it. The old strings can be reclaimed only if no
    // caller still holds a reference to them.
    System.gc();
  }

  /**
   * Switches the loaded text to the given code. For example, with language 0, setLanguage(3)
   * stores 3, nulls the strings and then runs loadGerman. Calling it with the code already stored
   * does nothing, so it does not restore fields that a caller has overwritten.
   */
  public void setLanguage(int lang) {
    // The equality check makes repeated calls with the current code free of cost and keeps the
    // strings from being cleared and rebuilt.
    if (this.language != lang) {
      this.language = lang;
      // Runs before the switch, so at this point every string is null until the chosen loader
      // refills it.
      this.clearStrings();
      // There is no default branch. A code such as 5 or -1 is stored in language while every
      // string stays null from the clear above. A later call with a valid code still reloads,
      // because that code differs from the stored one.
      switch (this.language) {
        case 0:
          this.loadChinese();
          break;
        case 1:
          this.loadSpanish();
          break;
        case 2:
          this.loadItalian();
          break;
        case 3:
          this.loadGerman();
          break;
        case 4:
          this.loadFrench();
          break;
      }
    }
  }

  /**
   * Loader for code 0, which the constructor also uses. Like the other loaders it assigns the full
   * set of fields but does not set language, so calling it directly while another code is stored
   * leaves the code and the text out of step.
   */
  public void loadChinese() {
    this.languageName = "\u4e2d\u6587";
    this.playLabel = "Play";
    this.helpLabel = "\u64cd\u4f5c\u6307\u5357";
    this.optionsLabel = "Settings";
    this.highScoreLabel = "High Score";
    this.aboutLabel = "About";
    this.exitLabel = "\u9000\u51fa";
    this.startLabel = "\u5f00\u59cb";
    this.helpTitle = "\u64cd\u4f5c\u6307\u5357";
    this.settingsTitle = "\u8bbe\u7f6e";
    this.highScoreTitle = "\u9ad8\u5206\u699c";
    this.aboutTitle = "\u5173\u4e8e";
    this.exitTitle = "\u9000\u51fa";
    this.characterSelectTitle = "\u4eba\u7269\u9009\u62e9";
    // The number after " : " is the profile value. It stays the same across loaders, while the
    // label text before it changes.
    this.age1Info = "\u5e74\u9f84 : 21";
    this.heightInfo = "\u8eab\u9ad8 : 181cm";
    this.weightInfo = "\u4f53\u91cd : 68kg";
    this.bloodTypeInfo = "\u8840\u578b : O";
    this.personalityInfo = "\u6027\u683c : \u66b4\u8e81";
    this.jobInfo = "\u804c\u4e1a : \u5b66\u751f";
    this.hobbyInfo = "\u7231\u597d : \u4e0a\u7f51";
    this.favoriteInfo = "\u7279\u522b\u559c\u6b22 : \u6447\u6eda\u821e";
    this.age2Info = "\u5e74\u9f84 : 19";
    this.height2Info = "\u8eab\u9ad8 : 168cm";
    this.weight2Info = "\u4f53\u91cd : 55kg";
    this.bloodType2Info = "\u8840\u578b : A";
    this.personality2Info = "\u6027\u683c : \u66b4\u8e81";
    this.job2Info = "\u804c\u4e1a : \u5b66\u751f";
    this.hobby2Info = "\u7231\u597d : \u6b4c\u5267";
    this.favorite2Info = "\u7279\u522b\u559c\u6b22 : \u5496\u5561";
    // Digit prefixes match the key labels in every other loader, so only the text after "N. " is
    // language-specific.
    this.key4Label = "4. \u5de6";
    this.key6Label = "6. \u53f3";
    this.key2Label = "2. \u52a0\u901f";
    this.key8Label = "8. \u540e\u9000";
    this.key5Label = "5. \u8df3\u8dc3";
    this.key1Label = "1. \u653e\u5927";
    this.key3Label = "3. \u7f29\u5c0f";
    this.keyHintLine1 = "\u4e5f\u53ef\u4f7f\u7528\u65b9\u5411\u952e";
    this.keyHintLine2 = "\u6765\u64cd\u4f5c\uff01";
    this.musicLabel = "\u97f3\u4e50";
    this.vibrationLabel = "\u9707\u52a8";
    this.difficultyLabel = "\u96be\u5ea6";
    this.languageLabel = "\u8bed\u8a00";
    this.onLabel = "\u5f00";
    this.offLabel = "\u5173";
    this.easyLabel = "\u5bb9\u6613";
    this.hardLabel = "\u56f0\u96be";
    this.optionsTitle = "\u9009\u9879";
    this.optionsUpper = "OPTIONS";
    this.resumeLabel = "\u7ee7\u7eed";
    this.newGameLabel = "\u65b0\u6e38\u620f";
    this.chooseLevelTitle = "\u7ee7\u7eed\u6e38\u620f";
    this.chooseLevelLabel = "\u7ee7\u7eed\u6e38\u620f";
    this.restartPrompt = "Would you like to restart?";
    this.confirmLabel = "\u786e\u5b9a";
    this.backLabel = "\u53cd\u56de";
    this.saveLabel = "\u4fdd\u5b58";
    this.cancelLabel = "Cancel";
    this.courseIntroTitle = "\u8d5b\u9053\u7b80\u4ecb";
    this.race1Line1 = "\u672c\u8d5b\u5b63\u7684\u7b2c\u4e00\u573a\u6bd4\u8d5b";
    this.race1Line2 = "\u5728\u7231\u80af\u4e0b\u5761\u4e3e\u884c\u2026";
    this.race2Line1 = "\u672c\u8d5b\u5b63\u7684\u7b2c\u4e8c\u573a\u6bd4\u8d5b";
    this.race2Line2 = "\u5728\u6fb3\u5c14\u592b\u6cb3\u4e3e\u884c\u2026";
    this.race3Line1 = "\u672c\u8d5b\u5b63\u7684\u7b2c\u4e09\u573a\u6bd4\u8d5b";
    this.race3Line2 = "\u5728\u5e0c\u767b\u83b1\u514b\u4e3e\u884c......";
    this.race4Line1 = "\u672c\u8d5b\u5b63\u7684\u7b2c\u56db\u573a\u6bd4\u8d5b";
    this.race4Line2 = "\u5728\u65af\u51ef\u74e6\u91cc\u4e3e\u884c\u2026";
    this.objectiveLine1 = "\u5fc5\u987b\u5728\u9650\u5b9a\u65f6\u95f4";
    this.objectiveLine2 = "\u5185\u5b8c\u6210\u6bd4\u8d5b\uff01";
    this.objectiveLine3 = "\u5728\u9650\u5b9a\u65f6\u95f4\u5185\u5b8c\u6210\u6bd4\u8d5b";
    this.objectiveLine4 = "\u5e76\u5728\u8d5b\u9053\u4e2d";
    this.objective2Line1 = "\u6536\u96c6\u5230\u8db3\u591f";
    this.objective2Line2 = "\u591a\u7684\u79ef\u5206\uff01";
    // Both objective3 fields are null for this language, so the objective text ends at
    // objective2Line2.
    this.objective3Line1 = null;
    this.objective3Line2 = null;
    // Trailing ": " leaves room for the required point value to be appended.
    this.requiredPointsLabel = "\u79ef\u5206\u5fc5\u987b\u8fbe\u5230: ";
    this.pressAnyKey = "\u6309\u4efb\u610f\u952e\u7ee7\u7eed";
    this.mainMenuLabel = "\u4e3b\u83dc\u5355";
    this.translatorCredit = "gamesite\u6c49\u5316";
    this.websiteLabel = "\u7f51\u5740 :";
    this.websiteUrl = "wap.gamesite.example";
    this.brandName = "Sample Games";
    this.companyCredit = "transteam\u7ec4.";
    this.versionLabel = "\u7248\u672c 1.0.0";
    this.mobileSiteUrl = "3g.gamesite.example";
    this.translatorLabel = "\u6c49\u5316\u4f5c\u8005 :";
    this.siteUrl = "wap.gamesite.example";
    this.timeLabel = "\u65f6\u95f4";
    this.scoreLabel = "\u5f97\u5206";
    this.timeModeLabel = "\u65f6\u95f4\u6a21\u5f0f";
    this.pointModeLabel = "\u79ef\u5206\u6a21\u5f0f";
    this.stageKey = "stage";
    this.courseLabel = "\u8d5b\u9053";
    this.courseLabelSpaced = "\u8d5b  \u9053";
    this.timeChallengeLabel = "\u6311\u6218\u65f6\u95f4";
    this.pointChallengeLabel = "\u79ef\u5206\u6311\u6218";
    this.timerPrefix = "\u65f6\u95f4: ";
    this.missionLabel = "\u4efb\u52a1";
    this.resultsLabel = "<< \u6210\u7ee9 >>";
    this.modePrefix = "\u6a21\u5f0f : ";
    this.coursePrefix = "\u8d5b\u9053 : ";
    this.collectScoreLabel = "\u6536\u96c6\u5f97\u5206";
    this.jumpScoreLabel = "\u8df3\u8dc3\u5f97\u5206";
  }

  /**
   * Loader for code 1. Its objective text spills into objective3Line1, and only objective3Line2 is
   * null. key1Label, key3Label, confirmLabel, backLabel, saveLabel and most of the fields from
   * timeLabel onward keep the same text as loadChinese.
   */
  public void loadSpanish() {
    this.languageName = "Espa\u00f1ol";
    this.playLabel = "Jugar";
    this.helpLabel = "Ayuda";
    this.optionsLabel = "Opciones";
    this.highScoreLabel = "Mejores resultados";
    this.aboutLabel = "Sobre el juego";
    this.exitLabel = "Salir";
    this.startLabel = "JUGAR";
    this.helpTitle = "AYUDA";
    this.settingsTitle = "OPCIONES";
    this.highScoreTitle = "MEJORES RESULTADOS";
    this.aboutTitle = "SOBRE EL JUEGO";
    this.exitTitle = "SALIR";
    this.characterSelectTitle = "SELECCI\u00d3N DE PERSONAS";
    this.age1Info = "Edad : 21";
    this.heightInfo = "Altura : 181cm";
    this.weightInfo = "Peso : 68kg";
    this.bloodTypeInfo = "Tipo Sanguineo : O";
    this.personalityInfo = "Estilo : Agresivo";
    this.jobInfo = "Ocupacion : Estudiante";
    this.hobbyInfo = "Afici\u00f3n : Surfear";
    this.favoriteInfo = "Favoritos : Rock\u2019n Roll";
    this.age2Info = "Edad : 19";
    this.height2Info = "Altura : 168cm";
    this.weight2Info = "Peso : 55kg";
    this.bloodType2Info = "Tipo Sanguineo : A";
    this.personality2Info = "Estilo : Agresivo";
    this.job2Info = "Ocupacion : Estudiante";
    this.hobby2Info = "Afici\u00f3n : Viajar";
    this.favorite2Info = "Favoritos : Espresso";
    this.key4Label = "4. Izquierda";
    this.key6Label = "6. Derecha";
    this.key2Label = "2. Acelerar";
    this.key8Label = "8. Frenar";
    this.key5Label = "5. Saltar";
    // Same text as in loadChinese, loadItalian and loadGerman; of all the loaders, only loadFrench
    // gives these two keys its own words.
    this.key1Label = "1. \u653e\u5927";
    this.key3Label = "3. \u7f29\u5c0f";
    this.keyHintLine1 = "Usa las teclas de direcci\u00f3n";
    this.keyHintLine2 = "para moverte.";
    this.musicLabel = "M\u00fasica";
    this.vibrationLabel = "Vibraci\u00f3n";
    this.difficultyLabel = "Dificultad";
    this.languageLabel = "Lenguaje";
    this.onLabel = "S\u00ed";
    this.offLabel = "No";
    this.easyLabel = "F\u00e1cil";
    this.hardLabel = "Dif\u00edcil";
    this.optionsTitle = "Opciones";
    this.optionsUpper = "OPCIONES";
    this.resumeLabel = "Resumir";
    this.newGameLabel = "Partida Nueva";
    this.chooseLevelTitle = "ESCOGER NIVEL";
    this.chooseLevelLabel = "Escoger Nivel";
    this.restartPrompt = "Empezar de nuevo?";
    this.confirmLabel = "\u786e\u5b9a";
    this.backLabel = "\u53cd\u56de";
    this.saveLabel = "\u4fdd\u5b58";
    this.cancelLabel = "Cancelar";
    this.courseIntroTitle = "INTRODUCCI\u00d3N DEL MAPA";
    this.race1Line1 = "La primera carrera de";
    this.race1Line2 = "la temporada en X Downhill\u2026";
    this.race2Line1 = "La Segunda carrera de";
    this.race2Line2 = "la temporada en Wolf Creek\u2026";
    this.race3Line1 = "La tercera carrera de";
    this.race3Line2 = "la temporada en Hidden Lake\u2026";
    this.race4Line1 = "La cuarta carrera de";
    this.race4Line2 = "la temporada en Sky Valley\u2026";
    this.objectiveLine1 = "Dominar la pista";
    this.objectiveLine2 = "en el tiempo dado!";
    // The second objective sentence runs across four fields in order: "Completar la carrera", "en
    // cierto tiempo", then "dado e ir a por los puntos!" in objective2Line1.
    this.objectiveLine3 = "Completar la carrera";
    this.objectiveLine4 = "en cierto tiempo";
    this.objective2Line1 = "dado e ir a por los puntos!";
    // A third sentence starts here and finishes in objective3Line1.
    this.objective2Line2 = "Reunir los m\u00e1ximos puntos";
    this.objective3Line1 = "posible y destruir los obstaculos!";
    // Null, because this language's objective text ends one field earlier.
    this.objective3Line2 = null;
    this.requiredPointsLabel = "Puntos requeridos: ";
    this.pressAnyKey = "Presione cualquier tecla";
    this.mainMenuLabel = "Menu Principal";
    this.translatorCredit = "Creato por sampledev";
    this.websiteLabel = "\u7f51\u5740 :";
    this.websiteUrl = "wap.gamesite.example";
    this.brandName = "Sample Games";
    this.companyCredit = "Producto de playcorp corp.";
    this.versionLabel = "Versi\u00f3n 1.0.0";
    this.mobileSiteUrl = "3g.gamesite.example";
    this.translatorLabel = "\u6c49\u5316\u4f5c\u8005 :";
    this.siteUrl = "wap.gamesite.example";
    this.timeLabel = "\u65f6\u95f4";
    this.scoreLabel = "\u5f97\u5206";
    this.timeModeLabel = "\u65f6\u95f4\u6a21\u5f0f";
    this.pointModeLabel = "\u79ef\u5206\u6a21\u5f0f";
    this.stageKey = "stage";
    this.courseLabel = "\u8d5b\u9053";
    this.courseLabelSpaced = "\u8d5b  \u9053";
    this.timeChallengeLabel = "\u6311\u6218\u65f6\u95f4";
    this.pointChallengeLabel = "\u79ef\u5206\u6311\u6218";
    this.timerPrefix = "\u65f6\u95f4: ";
    this.missionLabel = "MISI\u00d3N";
    this.resultsLabel = "<< \u6210\u7ee9 >>";
    this.modePrefix = "\u6a21\u5f0f : ";
    this.coursePrefix = "\u8d5b\u9053 : ";
    this.collectScoreLabel = "\u6536\u96c6\u5f97\u5206";
    this.jumpScoreLabel = "\u8df3\u8dc3\u5f97\u5206";
  }

  /**
   * Loader for code 2. It writes null to both objective3 fields, and of the later fields only
   * missionLabel and resultsLabel differ from loadChinese.
   */
  public void loadItalian() {
    this.languageName = "Italiano";
    this.playLabel = "Play";
    this.helpLabel = "MAPPA DI TASTIERA";
    this.optionsLabel = "MODIFICA";
    this.highScoreLabel = "I punteggi migliori";
    this.aboutLabel = "Info";
    this.exitLabel = "Esci dal gioco";
    this.startLabel = "\u5f00\u59cb";
    this.helpTitle = "MAPPA DI TASTIERA";
    this.settingsTitle = "MODIFICA";
    this.highScoreTitle = "I PUNTEGGI MIGLIORI";
    this.aboutTitle = "INFO";
    this.exitTitle = "ESCI DAL GIOCO";
    this.characterSelectTitle = "SCEGLI PERSONAGGIO";
    this.age1Info = "Et\u00e0 : 21 anni";
    this.heightInfo = "Altezza : 181cm";
    this.weightInfo = "Peso : 68kg";
    this.bloodTypeInfo = "Gruppo sanguigno : O";
    this.personalityInfo = "Skate : Aggressivo";
    this.jobInfo = "Lavoro : Studente";
    // The hobby profile lines in this loader reuse the label text from loadChinese together with
    // their own value text.
    this.hobbyInfo = "\u7231\u597d : \u5e06\u8239";
    this.favoriteInfo = "Piacere : Rock & Roll";
    this.age2Info = "Et\u00e0 : 19 anni";
    this.height2Info = "Altezza : 168cm";
    this.weight2Info = "Peso : 55kg";
    this.bloodType2Info = "Gruppo sanguigno : A";
    this.personality2Info = "Skate : Aggressivo";
    this.job2Info = "Lavoro : Studentessa";
    this.hobby2Info = "\u7231\u597d : \u8dd1\u6b65";
    this.favorite2Info = "Piacere : Caff\u00e8 Espresso";
    this.key4Label = "4. Sinistra";
    this.key6Label = "6. Destra";
    this.key2Label = "2. Velocit\u00e0";
    this.key8Label = "8. Ferma";
    this.key5Label = "5. Salto";
    this.key1Label = "1. \u653e\u5927";
    this.key3Label = "3. \u7f29\u5c0f";
    // The hint is split after the comma, so this line and keyHintLine2 form one sentence.
    this.keyHintLine1 = "Per muoverti,";
    this.keyHintLine2 = "usa i tasti navigazioni";
    this.musicLabel = "Musica";
    this.vibrationLabel = "Vibrazione";
    this.difficultyLabel = "Difficolt\u00e0";
    this.languageLabel = "Lingua";
    this.onLabel = "\u5f00";
    this.offLabel = "\u5173";
    this.easyLabel = "Facile";
    this.hardLabel = "Difficile";
    this.optionsTitle = "Opzioni";
    this.optionsUpper = "OPZIONI";
    this.resumeLabel = "Torna al gioco";
    this.newGameLabel = "Nuovo Gioco";
    this.chooseLevelTitle = "SCEGLI LIVELLO";
    this.chooseLevelLabel = "Scegli Livello";
    this.restartPrompt = "Gioca al nuovo?";
    this.confirmLabel = "\u786e\u5b9a";
    this.backLabel = "\u53cd\u56de";
    this.saveLabel = "\u4fdd\u5b58";
    this.cancelLabel = "Annulla";
    this.courseIntroTitle = "MAPPA";
    this.race1Line1 = "La prima corsa";
    this.race1Line2 = "a X Downhill\u2026";
    this.race2Line1 = "La seconda corsa";
    this.race2Line2 = "a Wolf Creek\u2026";
    this.race3Line1 = "La terza corsa";
    this.race3Line2 = "a Hidden Lake\u2026";
    this.race4Line1 = "La quarta corsa";
    this.race4Line2 = "a Sky Valley\u2026";
    this.objectiveLine1 = "Domina la corsa";
    this.objectiveLine2 = "nei tempi richiesti!";
    this.objectiveLine3 = "Completando la corsa";
    this.objectiveLine4 = "nei tempi stabiliti";
    this.objective2Line1 = "raccogli i punteggi ed";
    this.objective2Line2 = "evita gli ostacoli!";
    // Both null, so drawing code sees the same objective layout as with loadChinese.
    this.objective3Line1 = null;
    this.objective3Line2 = null;
    this.requiredPointsLabel = "i punti richiesti: ";
    this.pressAnyKey = "Premi un tasto qualsiasi";
    this.mainMenuLabel = "Menu Principali";
    this.translatorCredit = "Pubblicato da sampledev";
    this.websiteLabel = "Sito :";
    this.websiteUrl = "wap.gamesite.example";
    this.brandName = "Sample Games";
    this.companyCredit = "\u66f4\u591a\u6e38\u620f\u8d44\u6e90\u5c3d\u5728gamesite";
    this.versionLabel = "Versione 1.0.0";
    this.mobileSiteUrl = "3g.gamesite.example";
    this.translatorLabel = "\u6c49\u5316\u4f5c\u8005 :";
    this.siteUrl = "wap.gamesite.example";
    this.timeLabel = "\u65f6\u95f4";
    this.scoreLabel = "\u5f97\u5206";
    this.timeModeLabel = "\u65f6\u95f4\u6a21\u5f0f";
    this.pointModeLabel = "\u79ef\u5206\u6a21\u5f0f";
    this.stageKey = "stage";
    this.courseLabel = "\u8d5b\u9053";
    this.courseLabelSpaced = "\u8d5b  \u9053";
    this.timeChallengeLabel = "\u6311\u6218\u65f6\u95f4";
    this.pointChallengeLabel = "\u79ef\u5206\u6311\u6218";
    this.timerPrefix = "\u65f6\u95f4: ";
    this.missionLabel = "MISSIONE";
    // Keeps the "<< " and " >>" brackets that the other loaders use for this field.
    this.resultsLabel = "<< RISULTATI >>";
    this.modePrefix = "\u6a21\u5f0f : ";
    this.coursePrefix = "\u8d5b\u9053 : ";
    this.collectScoreLabel = "\u6536\u96c6\u5f97\u5206";
    this.jumpScoreLabel = "\u8df3\u8dc3\u5f97\u5206";
  }

  /**
   * Loader for code 3. It is the only loader here that fills both objective3 fields. Every field
   * from timeLabel onward has the same text as in loadChinese.
   */
  public void loadGerman() {
    this.languageName = "Deutsch";
    this.playLabel = "Spielen";
    this.helpLabel = "Hilfe";
    this.optionsLabel = "Einstellungen";
    this.highScoreLabel = "High Score";
    this.aboutLabel = "About";
    this.exitLabel = "Beenden";
    this.startLabel = "SPIELEN";
    this.helpTitle = "HILFE";
    this.settingsTitle = "EINSTELLUNGEN";
    // highScoreTitle and aboutTitle take the loadChinese text, while highScoreLabel and aboutLabel
    // above use Latin text.
    this.highScoreTitle = "\u9ad8\u5206\u699c";
    this.aboutTitle = "\u5173\u4e8e";
    this.exitTitle = "BEENDEN";
    this.characterSelectTitle = "FAHRERAUSWAHL";
    this.age1Info = "Alter : 21";
    this.heightInfo = "Gr\u00f6\u00dfe : 181cm";
    this.weightInfo = "Gewicht : 68kg";
    this.bloodTypeInfo = "Blutgruppe: O";
    this.personalityInfo = "Stil : Aggressiv";
    this.jobInfo = "Beruf : Student";
    this.hobbyInfo = "\u7231\u597d : \u51b2\u6d6a";
    this.favoriteInfo = "Favoriten : Rock\u2019n Roll";
    this.age2Info = "Alter : 19";
    this.height2Info = "Gr\u00f6\u00dfe : 168cm";
    this.weight2Info = "Gewicht : 55kg";
    this.bloodType2Info = "Blutgruppe : A";
    this.personality2Info = "Stil : Aggressiv";
    this.job2Info = "Beruf: Student";
    this.hobby2Info = "\u7231\u597d : \u65c5\u6e38";
    this.favorite2Info = "\u559c\u6b22\u7684\u98df\u7269 : \u5496\u5561";
    this.key4Label = "4. Links";
    this.key6Label = "6. Rechts";
    this.key2Label = "2. Beschleunigen";
    this.key8Label = "8. Bremsen";
    this.key5Label = "5. Springen";
    this.key1Label = "1. \u653e\u5927";
    this.key3Label = "3. \u7f29\u5c0f";
    this.keyHintLine1 = "Richtungstasten";
    this.keyHintLine2 = "zum Steuern";
    this.musicLabel = "Musik";
    this.vibrationLabel = "\u9707\u52a8";
    this.difficultyLabel = "Modus";
    this.languageLabel = "Sprache";
    this.onLabel = "Ein";
    this.offLabel = "Aus";
    this.easyLabel = "Einfach";
    this.hardLabel = "Schwer";
    this.optionsTitle = "Optionen";
    this.optionsUpper = "OPTIONEN";
    this.resumeLabel = "Weiterspielen";
    this.newGameLabel = "Neues Spiel";
    this.chooseLevelTitle = "LEVEL W\u00c4HLEN";
    this.chooseLevelLabel = "Level w\u00e4hlen";
    this.restartPrompt = "M\u00f6chten Sie neustarten?";
    this.confirmLabel = "\u786e\u5b9a";
    this.backLabel = "ZUR\u00dcCK";
    this.saveLabel = "SPEICHERN";
    this.cancelLabel = "Abbrechen";
    this.courseIntroTitle = "KARTEN\u00dcBERSICHT";
    this.race1Line1 = "Das erste Zeitfahrrennen";
    this.race1Line2 = "der Saison am X Downhill\u2026";
    this.race2Line1 = "Das zweite Zeitfahrrennen";
    this.race2Line2 = "der Saison am Wolf Creek\u2026";
    this.race3Line1 = "Das dritte Zeitfahrrennen";
    this.race3Line2 = "der Saison am Hidden Lake\u2026";
    this.race4Line1 = "Das Abschlussrennen";
    this.race4Line2 = "der Saison am Sky Valley\u2026";
    // objectiveLine1 and objectiveLine2 form the first objective sentence. The second sentence
    // runs from objectiveLine3 through objective2Line2.
    this.objectiveLine1 = "Erreiche das Ziel";
    this.objectiveLine2 = "innerhalb des Zeitlimits!";
    this.objectiveLine3 = "Erreiche das Ziel";
    this.objectiveLine4 = "in der vorgegebenen";
    this.objective2Line1 = "Zeit und sammel";
    this.objective2Line2 = "m\u00f6glichst viele Punkte!";
    // A third sentence that fills both objective3 fields, so none of the objective fields is null
    // for this language.
    this.objective3Line1 = "Sammel m\u00f6glichst viele Gegenst\u00e4nde";
    this.objective3Line2 = "ein und bew\u00e4ltige die Hindernisse!";
    this.requiredPointsLabel = "Ben\u00f6tigte Punkte: ";
    this.pressAnyKey = "Beliebige Taste dr\u00fccken";
    this.mainMenuLabel = "Hauptmen\u00fc";
    this.translatorCredit = "gamesite\u6c49\u5316";
    this.websiteLabel = "\u7f51\u5740 :";
    this.websiteUrl = "wap.gamesite.example";
    this.brandName = "Sample Games";
    this.companyCredit = "transteam\u7ec4.";
    this.versionLabel = "\u7248\u672c 1.0.0";
    this.mobileSiteUrl = "3g.gamesite.example";
    this.translatorLabel = "\u6c49\u5316\u4f5c\u8005 :";
    this.siteUrl = "wap.gamesite.example";
    this.timeLabel = "\u65f6\u95f4";
    this.scoreLabel = "\u5f97\u5206";
    this.timeModeLabel = "\u65f6\u95f4\u6a21\u5f0f";
    this.pointModeLabel = "\u79ef\u5206\u6a21\u5f0f";
    this.stageKey = "stage";
    this.courseLabel = "\u8d5b\u9053";
    this.courseLabelSpaced = "\u8d5b  \u9053";
    this.timeChallengeLabel = "\u6311\u6218\u65f6\u95f4";
    this.pointChallengeLabel = "\u79ef\u5206\u6311\u6218";
    this.timerPrefix = "\u65f6\u95f4: ";
    this.missionLabel = "\u4efb\u52a1";
    this.resultsLabel = "<< \u6210\u7ee9 >>";
    this.modePrefix = "\u6a21\u5f0f : ";
    this.coursePrefix = "\u8d5b\u9053 : ";
    this.collectScoreLabel = "\u6536\u96c6\u5f97\u5206";
    this.jumpScoreLabel = "\u8df3\u8dc3\u5f97\u5206";
  }

  /**
   * Loader for code 4. It is the one loader that gives most fields from timeLabel onward their own
   * text, and its stageKey differs from the value all the others use.
   */
  public void loadFrench() {
    this.languageName = "Fran\u00e7ais";
    this.playLabel = "Jouez";
    this.helpLabel = "Aide";
    this.optionsLabel = "R\u00e9glages";
    this.highScoreLabel = "Le plus haut point";
    this.aboutLabel = "Faits relatifs";
    this.exitLabel = "Sortie";
    this.startLabel = "JOUEZ";
    this.helpTitle = "AIDE";
    this.settingsTitle = "R\u00c9GLAGES";
    this.highScoreTitle = "LE PLUS HAUT POINT";
    this.aboutTitle = "FAITS RELATIFS";
    this.exitTitle = "SORTIE";
    this.characterSelectTitle = "CHOIX DE CARACT\u00c8RE";
    this.age1Info = "\u00c2ge : 21";
    this.heightInfo = "Taille : 181cm";
    this.weightInfo = "Poids : 68kg";
    this.bloodTypeInfo = "Type de sang : O";
    this.personalityInfo = "Roller : Agressif";
    this.jobInfo = "M\u00e9tier : \u00c9tudiante";
    this.hobbyInfo = "Passe-temps : Yacht";
    this.favoriteInfo = "Favoris : Rock\u2019n Roll";
    this.age2Info = "\u00c2ge : 19";
    this.height2Info = "Taille : 168cm";
    this.weight2Info = "Poids : 55kg";
    this.bloodType2Info = "Type de sang : A";
    this.personality2Info = "Roller : Agressif";
    this.job2Info = "M\u00e9tier : \u00c9tudiante";
    this.hobby2Info = "Passe-temps : Voyage";
    this.favorite2Info = "\u559c\u6b22\u7684\u98df\u7269 : \u5496\u5561";
    this.key4Label = "4. Gauche";
    this.key6Label = "6. Droite";
    this.key2Label = "2. Acc\u00e9l\u00e9ration";
    this.key8Label = "8. Coupure";
    this.key5Label = "5. Saut";
    // Its own wording for key1Label and key3Label, where the other loaders share the loadChinese
    // text.
    this.key1Label = "1. Zoom Dedans";
    this.key3Label = "3. Zoom Dehors";
    this.keyHintLine1 = "Utilise les touches";
    this.keyHintLine2 = "directionnelles pour te d\u00e9placer.";
    this.musicLabel = "Musique";
    this.vibrationLabel = "\u9707\u52a8";
    this.difficultyLabel = "Difficult\u00e9";
    this.languageLabel = "Langue";
    this.onLabel = "Oui";
    this.offLabel = "Non";
    this.easyLabel = "Facile";
    this.hardLabel = "Difficile";
    this.optionsTitle = "\u9009\u9879";
    this.optionsUpper = "OPTIONS";
    this.resumeLabel = "Retour";
    this.newGameLabel = "Nouveau Jeu";
    this.chooseLevelTitle = "CHOIX DU NIVEAU";
    this.chooseLevelLabel = "Choix Du Niveau";
    this.restartPrompt = "Relance ?";
    this.confirmLabel = "\u786e\u5b9a";
    this.backLabel = "RETOURNEZ";
    this.saveLabel = "STOCKEZ";
    this.cancelLabel = "Annulation";
    this.courseIntroTitle = "INTRODUCTION DE PLAN";
    this.race1Line1 = "\u00c0 la ville vivante";
    this.race1Line2 = "avec les beaux montagnes et bois\u2026";
    this.race2Line1 = "\u00c0 la ville harmonis\u00e9e";
    this.race2Line2 = "avec la belle nature\u2026";
    this.race3Line1 = "\u00c0 la ville ordonn\u00e9e entour\u00e9e par";
    this.race3Line2 = "les montagnes feuilles persistantes";
    this.race4Line1 = "\u00c0 la ville naturelle";
    this.race4Line2 = "avec les beaux montagnes et bois\u2026";
    this.objectiveLine1 = "Ma\u00eetrisez la voie";
    this.objectiveLine2 = "dans le temps donn\u00e9!";
    // One sentence spans objectiveLine3 and objectiveLine4, and the next spans objective2Line1,
    // objective2Line2 and objective3Line1. objective3Line2 is left null.
    this.objectiveLine3 = "Accomplissez la course dans le temps";
    this.objectiveLine4 = "donn\u00e9 et allez pour les points!";
    this.objective2Line1 = "Rassemblez autant d'articles en tant";
    this.objective2Line2 = "que possible et surmontez";
    this.objective3Line1 = "les obstacles!";
    this.objective3Line2 = null;
    this.requiredPointsLabel = "Points de qualification: ";
    this.pressAnyKey = "Appuyez sur n'importe quelle touche";
    this.mainMenuLabel = "Retour au Menu";
    this.translatorCredit = "\u00c9dit\u00e9 par sampledev";
    this.websiteLabel = "\u7f51\u5740 :";
    this.websiteUrl = "wap.gamesite.example";
    this.brandName = "Sample Games";
    this.companyCredit = "Produit de Corp. de playcorp.";
    this.versionLabel = "\u7248\u672c 1.0.0";
    this.mobileSiteUrl = "3g.gamesite.example";
    this.translatorLabel = "\u6c49\u5316\u4f5c\u8005 :";
    this.siteUrl = "wap.gamesite.example";
    this.timeLabel = "TEMPS";
    this.scoreLabel = "POINT";
    // Spaced-letter forms of timeLabel and scoreLabel, in the same pattern as courseLabelSpaced.
    this.timeModeLabel = "T E M P S";
    this.pointModeLabel = "P O I N T";
    this.stageKey = "\u00e9tape";
    this.courseLabel = "\u00c9TAPE";
    this.courseLabelSpaced = "\u00c9 T A P E";
    this.timeChallengeLabel = "D\u00c9FI DE TEMPS";
    this.pointChallengeLabel = "D\u00c9FI DE POINTS";
    // Ends in ": " so the timer value can be appended directly.
    this.timerPrefix = "Temporisateur: ";
    this.missionLabel = "\u4efb\u52a1";
    this.resultsLabel = "<< R\u00c9SULTAT >>";
    this.modePrefix = "\u6a21\u5f0f : ";
    // Uses "PLAN : " where the other loaders share the loadChinese prefix, keeping the same " : "
    // separator before the value.
    this.coursePrefix = "PLAN : ";
    // The two score labels are single capitalised words, matching the capitals used by timeLabel
    // and scoreLabel in this loader.
    this.collectScoreLabel = "ARTICLE";
    this.jumpScoreLabel = "OBSTACLE";
  }
}
