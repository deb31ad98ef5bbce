/*
 * Turns raw device identification strings into display text. normalizeManufacturer rewrites a
 * manufacturer string to a canonical brand spelling, removeBrandPrefix cuts a leading brand from a
 * model string, and getMarketingName looks up the marketing name for a brand and model pair. The
 * lookup table is the static modelsByBrand, which is built on the first getMarketingName call by
 * populateModels; that method feeds each literal entry through addModel into a
 * brand-to-model-to-name map. Lookups compare strings exactly, so a brand must arrive in the
 * table's own spelling, which normalizeManufacturer produces for the variants it lists.
 * getReleaseName does not use the table and maps an Android release number to its version name.
 */
package com.braretec.sdbench;

import java.util.HashMap;

/**
 * Holds only static members: one lazily built lookup table and a few string helpers. Every caller
 * in the process therefore shares the same table once it has been built.
 */
public final class DeviceModelNames {
    /**
     * Two-level table. The outer key is the brand string passed to addModel, the inner key is the
     * model code, and the value is the marketing name. It stays null until getMarketingName first
     * runs. Both levels use String equality, so a key matches only with identical case, spacing
     * and punctuation. A brand with no entries is absent from the outer map rather than mapped to
     * an empty inner map.
     */
    private static HashMap<String, HashMap<String, String>> modelsByBrand;

    /**
     * Rebuilds the whole table from the literal entries below. The order of the calls matters:
     * when a brand and model pair is added twice, HashMap.put keeps the later name, so moving an
     * entry above or below its duplicate changes what lookups return. One brand's entries may be
     * split into several runs, and they still end up in a single inner map because addModel reuses
     * an existing brand entry.
     */
    private static void populateModels() {
        // Assigning a fresh map first is what lets addModel dereference modelsByBrand; any
        // addModel call made before this line would throw NullPointerException. It also means that
        // a repeated call starts from an empty table instead of merging into the old contents.
        modelsByBrand = new HashMap<String, HashMap<String, String>>();
        //Samsung
        addModel("Samsung","GT-I9300I","Galaxy S3 Neo");
        // Every entry in this run uses the same literal brand string, and it must match, character
        // for character, the brand a caller later passes to getMarketingName. This spelling is the
        // one normalizeManufacturer returns for the capitalisation variants and misspellings of
        // this maker that it recognises.
        addModel("Samsung","SM-T230","Galaxy Tab 4 7.0");
        addModel("Samsung","SM-T705Y","Galaxy Tab S 8.4");
        addModel("Samsung","SM-N900U","Galaxy Note 3");
        addModel("Samsung","SM-G355H","Galaxy Core II");
        addModel("Samsung","SM-N915","Galaxy Note Edge");
        // Each suffixed variant of a model code needs its own line, because lookups are exact map
        // gets with no prefix or wildcard matching. A model code that differs by one trailing
        // letter from every key here yields an empty name.
        addModel("Samsung","SM-N915A","Galaxy Note Edge");
        addModel("Samsung","SM-N915T","Galaxy Note Edge");
        addModel("Samsung","SM-N915K","Galaxy Note Edge");
        addModel("Samsung","SM-N915L","Galaxy Note Edge");
        addModel("Samsung","SM-N915S","Galaxy Note Edge");
        addModel("Samsung","SM-N915G","Galaxy Note Edge");
        addModel("Samsung","SM-N915D","Galaxy Note Edge");
        addModel("Samsung","SM-N910","Galaxy Note 4");
        addModel("Samsung","SM-N910F","Galaxy Note 4");
        addModel("Samsung","SM-N910I","Galaxy Note 4");
        addModel("Samsung","SM-N910K","Galaxy Note 4");
        addModel("Samsung","SM-N910L","Galaxy Note 4");
        addModel("Samsung","SM-N910S","Galaxy Note 4");
        addModel("Samsung","SM-N910M","Galaxy Note 4");
        addModel("Samsung","SM-N910V","Galaxy Note 4");
        addModel("Samsung","SM-N910A","Galaxy Note 4");
        addModel("Samsung","SM-N910T","Galaxy Note 4");
        addModel("Samsung","SM-N910G","Galaxy Note 4");
        addModel("Samsung","SM-N910P","Galaxy Note 4");
        addModel("Samsung","SM-N910C","Galaxy Note 4");
        addModel("Samsung","SM-N910FD","Galaxy Note 4");
        addModel("Samsung","SM-N910FQ","Galaxy Note 4");
        addModel("Samsung","SM-N910H","Galaxy Note 4");
        addModel("Samsung","SM-N910R4","Galaxy Note 4");
        addModel("Samsung","SM-N910U","Galaxy Note 4");
        addModel("Samsung","SM-N910W8","Galaxy Note 4");
        addModel("Samsung","GT-I9515L","Galaxy S4");
        addModel("Samsung","SM-T111","Galaxy Tab 3 Lite 7.0");
        addModel("Samsung","GT-S7392L","Galaxy Fresh Duos");
        addModel("Samsung","GT-I9301I","Galaxy S3 Neo");
        addModel("Samsung","GT-5660","Galaxy Gio");
        addModel("Samsung","GT-S5301L","Galaxy Pocket Plus");
        addModel("Samsung","SM-C115","Galaxy K Zoom");
        addModel("Samsung","GT-I8260L","Galaxy Core");
        addModel("Samsung","SM-T335","Galaxy Tab 4 8.0");
        addModel("Samsung","SM-T230NU","Galaxy Tab 4 7.0");
        // The bare code and its suffixed forms are independent keys. Adding the bare code does not
        // make a longer code, such as the same code plus one letter, resolvable, and removing a
        // suffixed line does not make its lookup fall back to this one.
        addModel("Samsung","SM-G900","Galaxy S5");
        addModel("Samsung","SGH-I527","Galaxy Mega 6.3");
        addModel("Samsung","SM-G900FQ","Galaxy S5");
        addModel("Samsung","SM-T900","Galaxy Tab Pro 12.2");
        addModel("Samsung","SM-N750","Galaxy Note 3 Neo");
        addModel("Samsung","SM-T705","Galaxy Tab S 8.4");
        addModel("Samsung","SM-T700","Galaxy Tab S 8.4");
        addModel("Samsung","SM-T805","Galaxy Tab S 10.5");
        addModel("Samsung","SM-T800","Galaxy Tab S 10.5");
        addModel("Samsung","SC-03F","ZeQ");
        addModel("Samsung","SM-Z9005","ZeQ");
        addModel("Samsung","GT-P5220","Galaxy Tab 3 10.1");
        addModel("Samsung","SM-N9008V","Galaxy Note 3");
        addModel("Samsung","GT-I8190T","Galaxy S3 Mini");
        addModel("Samsung","SGH-N075T","Galaxy J");
        addModel("Samsung","SM-T110","Galaxy Tab 3 Lite");
        addModel("Samsung","GT-I9507","Galaxy S4");
        addModel("Samsung","SM-G350","Galaxy Core Plus");
        addModel("Samsung","SPH-L720T","Galaxy S4");
        addModel("Samsung","GT-S5312","Galaxy Pocket Neo");
        addModel("Samsung","GT-S5310L","Galaxy Pocket Neo");
        addModel("Samsung","GT-S7710L","Galaxy Xcover 2");
        addModel("Samsung","GT-S7580","Galaxy Trend Plus");
        addModel("Samsung","SM-G906S","Galaxy S5 Prime");
        addModel("Samsung","SM-G800","Galaxy S5 mini");
        addModel("Samsung","SC-04F","Galaxy S5");
        addModel("Samsung","SM-G9006V","Galaxy S5");
        addModel("Samsung","SM-G9008V","Galaxy S5");
        addModel("Samsung","SM-G9009D","Galaxy S5");
        addModel("Samsung","SM-G900D","Galaxy S5");
        addModel("Samsung","SM-G900H","Galaxy S5");
        addModel("Samsung","SM-G900J","Galaxy S5");
        addModel("Samsung","SM-G900K","Galaxy S5");
        addModel("Samsung","SM-G900L","Galaxy S5");
        addModel("Samsung","SM-G900P","Galaxy S5");
        addModel("Samsung","SM-G900R4","Galaxy S5");
        addModel("Samsung","SM-G900S","Galaxy S5");
        addModel("Samsung","SM-G900W8","Galaxy S5");
        addModel("Samsung","SM-G900A","Galaxy S5");
        addModel("Samsung","SM-G900M","Galaxy S5");
        addModel("Samsung","SM-G900T","Galaxy S5");
        addModel("Samsung","SM-G900I","Galaxy S5");
        addModel("Samsung","SM-G900F","Galaxy S5");
        addModel("Samsung","SM-G900V","Galaxy S5");
        // This brand and model pair was already added earlier in this run with the same name. The
        // second put overwrites it with an equal value, so the table still holds one entry and
        // lookups are unchanged.
        addModel("Samsung","SM-G900R4","Galaxy S5");
        addModel("Samsung","SM-G870A","Galaxy S5 Active");
        addModel("Samsung","SM-G906K","Galaxy S5 2k");
        // The same key was put earlier in this run with a different name, and this later put
        // replaces it. A lookup of this code therefore returns this line's name, and deleting this
        // line would expose the earlier name instead.
        addModel("Samsung","SM-G906S","Galaxy S5 2k");
        addModel("Samsung","SM-G800F","Galaxy S5 Neo");
        addModel("Samsung","SM-W750V","Ativ SE");
        addModel("Samsung","SCH-I930","Ativ Odyssey");
        addModel("Samsung","SGH-l187","Ativ S Neo");
        addModel("Samsung","SPH-I800","Ativ S Neo");
        // The earlier mapping of this code to a different name is overwritten here, so the table
        // holds this line's name. The earlier line has no effect on lookups while this one stays
        // below it.
        addModel("Samsung","SM-Z9005","Tizen");
        addModel("Samsung","SM-G310HN","Galaxy Ace Style");
        addModel("Samsung","SM-G7102","Galaxy Grand 2");
        addModel("Samsung","GT-S7272","Galaxy Ace 3 Duos");
        addModel("Samsung","GT-S7275R","Galaxy Ace 3");
        addModel("Samsung","GT-S6812B","Galaxy Fame Duos");
        addModel("Samsung","SGH-M819N","Galaxy Mega 6.3 LTE");
        addModel("Samsung","GT-S6810M","Galaxy Fame");
        addModel("Samsung","GT-S6500L","Galaxy Mini 2");
        addModel("Samsung","SHV-E330K","Galaxy S4 LTE-A");
        addModel("Samsung","SM-P905","Galaxy Note Pro 12.2 LTE");
        addModel("Samsung","SM-P901","Galaxy Note Pro 12.2 3G");
        addModel("Samsung","SM-P900","Galaxy Note Pro 12.2");
        addModel("Samsung","SM-T525","Galaxy Tab Pro 10.1");
        addModel("Samsung","SM-T520","Galaxy Tab Pro 10.1");
        addModel("Samsung","SM-T325","Galaxy Tab Pro 8.4 LTE");
        addModel("Samsung","SM-T321","Galaxy Tab Pro 8.4 3G");
        addModel("Samsung","SM-T320","Galaxy Tab Pro 8.4");
        addModel("Samsung","GT-S5310B","Galaxy Pocket Neo");
        addModel("Samsung","SGH-T599","Galaxy Exhibit");
        addModel("Samsung","SM-T217S","Galaxy Tab 3 7.0");
        addModel("Samsung","GT-I8262B","Galaxy Core Duos");
        addModel("Samsung","GT-S5660L","Galaxy Gio");
        addModel("Samsung","GT-S7262","Galaxy Star Pro");
        addModel("Samsung","SHW-M500W","Galaxy Note 8.0");
        addModel("Samsung","GT-S6810L","Galaxy Fame");
        addModel("Samsung","SM-N900L","Galaxy Note 3");
        addModel("Samsung","SCH-I759","Galaxy Infinite");
        addModel("Samsung","GT-S7582","Galaxy S Duos 2");
        addModel("Samsung","GT-S7273T","Galaxy S2 Duos TV");
        addModel("Samsung","SCL22","Galaxy Note 3");
        addModel("Samsung","SM-N9009","Galaxy Note 3");
        addModel("Samsung","SM-N9006","Galaxy Note 3");
        addModel("Samsung","GT-I9197","Galaxy S4 Mini TD-LTE");
        addModel("Samsung","SM-N7505","Galaxy Note 3 Lite LTE");
        addModel("Samsung","SM-N7500","Galaxy Note 3 Lite");
        // A repeat of a key added a few lines above with the identical name; the put leaves the
        // stored value as it was.
        addModel("Samsung","SM-T320","Galaxy Tab Pro 8.4");
        addModel("Samsung","SCH-I435","Galaxy S4 Mini");
        addModel("Samsung","SC-02F","Galaxy J");
        addModel("Samsung","GT-S6500T","Galaxy Mini 2");
        addModel("Samsung","SHV-E310S","Galaxy Mega 6.3 LTE");
		// This key was added a few lines earlier with a longer name. Being later, this put wins,
		// so lookups return the shorter name given here.
		addModel("Samsung","SM-N7505","Galaxy Note 3 Lite");
        addModel("Samsung","GT-I9060","Galaxy Grand Lite");
        addModel("Samsung","SM-N900K","Galaxy Note 3 LTE-A");
        addModel("Samsung","SC-01F","Galaxy Note 3");
        addModel("Samsung","SM-N9002","Galaxy Note 3 Dual");
        addModel("Samsung","GT-I8000","Omnia II");
        addModel("Samsung","GT-I8260","Galaxy Core");
        addModel("Samsung","SCH-R960","Galaxy Mega 6.3");
        addModel("Samsung","NX300M","Smart Camera");
        // The key starts with a lower-case letter and has no series prefix, so it matches only
        // that exact spelling. The prefixed, upper-case form of the same number is a separate
        // entry further down, with the same name.
        addModel("Samsung","i9505","Galaxy S4");
        addModel("Samsung","SGH-T999N","Galaxy S III");
        addModel("Samsung","GT-P1000N","Galaxy Tab");
        addModel("Samsung","SM-P601","Galaxy Note 10.1");
        addModel("Samsung","SGH-T589","Gravity Smart");
        addModel("Samsung","SCH-R530C","Galaxy S III");
        addModel("Samsung","GT-B7510L","Galaxy Pro");
        addModel("Samsung","SGH-I717R","Galaxy Note");
        addModel("Samsung","SCH-R760","Galaxy S II");
        addModel("Samsung","SM-C101","Galaxy S4 Zoom");
        // Stored without the series prefix. The prefixed form is added separately later, and both
        // keys map to the same name, so either spelling passed in resolves.
        addModel("Samsung","I9300","Galaxy S III");
        addModel("Samsung","SCH-R740C","Galaxy Discover");
        addModel("Samsung","SCH-R970C","Galaxy S Cricket");
        addModel("Samsung","SPH-M840","Galaxy Ring");
        addModel("Samsung","SCH-I415","Galaxy Stratosphere II");
        addModel("Samsung","GT-S7270L","Galaxy Ace 3");
        addModel("Samsung","SMT-i9100","KDDI Galaxy Tab");
        addModel("Samsung","GT-S7560","Galaxy Trend");
        addModel("Samsung","GT-I8580","Galaxy S4 Active mini");
        addModel("Samsung","SCH-R930","Galaxy S Aviator");
        addModel("Samsung","SM-N9000Q","Galaxy Note 3");
        addModel("Samsung","GT-P7320","Galaxy Tab 8.9 LTE");
        addModel("Samsung","GT-S7270","Galaxy Ace");
        addModel("Samsung","SM-N900S","Galaxy Note 3 LTE-A");
        addModel("Samsung","GT-S5660M","Galaxy Gio");
        addModel("Samsung","SHV-E220S","Galaxy Pop");
        addModel("Samsung","GT-S6310N","Galaxy Young");
        addModel("Samsung","SM-N900W8","Galaxy Note 3");
        addModel("Samsung","SGH-S959G","Galaxy S II");
        addModel("Samsung","SGH-I497","Galaxy Tab 2 10.1");
        addModel("Samsung","GT-P5200","Galaxy Tab 3 10.1");
        addModel("Samsung","GT-I8730","Galaxy Express");
        addModel("Samsung","GT-I5510T","Galaxy 551");
        addModel("Samsung","SCH-I815","Galaxy Tab 7.7");
        // The same key was put much earlier in this run with a name carrying an extra word and a
        // network suffix. This later put replaces it, so lookups return the name given here.
        addModel("Samsung","SM-P905","Galaxy Note 12.2");
        addModel("Samsung","GT-I9210T","Galaxy S II 4G");
        addModel("Samsung","SPH-D600","Conquer 4G");
        addModel("Samsung","GT-I9080L","Galaxy Grand Blanco");
        addModel("Samsung","YP-GS1","Galaxy Player 3.6");
        addModel("Samsung","SGH-I847","Galaxy Rugby");
        addModel("Samsung","GT-I9508","Galaxy S4");
        addModel("Samsung","SCH-I800","Galaxy Tab 7.0");
        addModel("Samsung","GT-I9210","Galaxy S II LTE");
        addModel("Samsung","SM-T211","Galaxy Tab 3 7.0");
        addModel("Samsung","GT-B5512B","Galaxy Y Pro Duos");
        addModel("Samsung","SGH-T999L","Galaxy S III");
        addModel("Samsung","GT-B7510","Galaxy Pro");
        addModel("Samsung","SGH-I547","Galaxy Rugby Pro");
        addModel("Samsung","SM-N9008","Galaxy Note 3 Duos");
        addModel("Samsung","GT-S6310T","Galaxy Young");
        addModel("Samsung","SCH-P729","Galaxy Mega 6.3 Duos");
        addModel("Samsung","SGH-T699","Galaxy S Relay 4G");
        addModel("Samsung","SM-N900P","Galaxy Note 3 LTE");
        addModel("Samsung","GT-I9260","Galaxy Premier");
        addModel("Samsung","YP-G1","Galaxy Player 4.0");
        addModel("Samsung","GT-B5510","Galaxy Y Pro");
        addModel("Samsung","GT-S6810P","Galaxy Fame");
        addModel("Samsung","SC-01C","Galaxy Tab 7.0");
        addModel("Samsung","GT-I8552B","Galaxy Win Duos");
        addModel("Samsung","SGH-T599N","Galaxy Exhibit Metro PCS");
        addModel("Samsung","GT-P5210","Galaxy Tab 3 10.1 WiFi");
        addModel("Samsung","SM-T210R","Galaxy Tab 3 7.0 WiFi");
        addModel("Samsung","SM-N900V","Galaxy Note 3");
        addModel("Samsung","SM-N900T","Galaxy Note 3");
        addModel("Samsung","SM-N900","Galaxy Note 3");
		addModel("Samsung","GT-I9505X","Galaxy S4");
        addModel("Samsung","SHV-E370K","Galaxy S4 mini");
        addModel("Samsung","GT-I9195T","Galaxy S4 mini");
        addModel("Samsung","GT-I9195L","Galaxy S4 mini");
        addModel("Samsung","SHV-E330L","Galaxy S4 LTE-A");
        addModel("Samsung","GT-I9506","Galaxy S4 LTE-A");
        addModel("Samsung","SGH-M919N","Galaxy S4");
        addModel("Samsung","GT-S6012","Galaxy Music Duos");
        addModel("Samsung","GT-I5503","Galaxy 5");
        addModel("Samsung","GT-B5330L","Galaxy Chat");
        addModel("Samsung","GT-S5369","Galaxy Y Young");
        addModel("Samsung","GT-I5801","Galaxy Apollo");
        addModel("Samsung","GT-I8262","Galaxy Core Dual");
        addModel("Samsung","SGH-I547C","Galaxy Rugby");
        addModel("Samsung","SCH-R970","Galaxy S4");
        addModel("Samsung","GT-S5310","Galaxy Pocket Neo");
        addModel("Samsung","SM-T210","Galaxy Tab 3 WiFi");
        addModel("Samsung","SM-N9005","Galaxy Note 3 LTE");
        addModel("Samsung","GT-S7560M","Galaxy Ace II x");
        addModel("Samsung","GT-S5301","Galaxy Pocket");
        addModel("Samsung","SHV-E330S","Galaxy S4 LTE-A");
        addModel("Samsung","SPH-D710VMUB","Galaxy S2");
        addModel("Samsung","GT-B5510L","Galaxy Y Pro");
        addModel("Samsung","GT-I5500L","Galaxy 5");
        addModel("Samsung","SC-01E","Galaxy Tab 7.7 Plus");
        addModel("Samsung","SHV-E160L","Galaxy Note LTE");
        addModel("Samsung","SC-02B","Galaxy S");
        addModel("Samsung","SCH-R820","Galaxy Admire");
        addModel("Samsung","SHV-E300K","Galaxy S4");
        addModel("Samsung","GT-S6310","Galaxy Young");
        addModel("Samsung","GT-S6312","Galaxy Young Duos");
        // Names are stored verbatim, parentheses and spaces included, and getMarketingName returns
        // them unchanged; any display formatting is left to the caller.
        addModel("Samsung","SM-P600","Galaxy Note 10.1 (2014 Edition)");
        addModel("Samsung","SM-P605","Galaxy Note 10.1 (2014 Edition)");
        addModel("Samsung","SM-V700","Galaxy Gear");
        addModel("Samsung","SM-R350","Galaxy Fit");
        addModel("Samsung","SM-N900A","Galaxy Note 3");
        addModel("Samsung","SM-N900R4","Galaxy Note 3 LTE");
        addModel("Samsung","GT-N9000","Galaxy Note 3");
        addModel("Samsung","GT-N9002","Galaxy Note 3 Dual");
        addModel("Samsung","GT-N9005","Galaxy Note 3 LTE");
        addModel("Samsung","GT-S6313T","Galaxy Young Duos TV");
        addModel("Samsung","SM-T2105","Galaxy Tab 3 Kids");
        addModel("Samsung","GT-S6810","Galaxy Fame");
        addModel("Samsung","GT-19500","Galaxy S4");
        addModel("Samsung","GT-I8552","Galaxy Win");
        addModel("Samsung","GT-S6010","Galaxy Music");
        addModel("Samsung","SGH-I577","Exhilarate");
        addModel("Samsung","GT-N5105","Galaxy Note 8.0 LTE");
        addModel("Samsung","GT-I9195","Galaxy S4 mini");
        addModel("Samsung","GT-I9190","Galaxy S4 mini");
        addModel("Samsung","GT-I9192","Galaxy S4 mini Dual");
        addModel("Samsung","SCH-S738C","Galaxy Centura");
        addModel("Samsung","GT-N7000B","Galaxy Note");
        addModel("Samsung","GT-I5500B","Galaxy 5");
        addModel("Samsung","SPH-L300","Galaxy Victory 4G LTE");
        addModel("Samsung","SCH-I959","Galaxy S4");
        addModel("Samsung","SPH-D710BST","Galaxy S2");
        addModel("Samsung","GT-I9105","Galaxy S2 Plus");
        addModel("Samsung","GT-P1010","Galaxy Tab WiFi");
        addModel("Samsung","SPH-M930BST","Transform Ultra");
        addModel("Samsung","SGH-I537","Galaxy S4 Active");
        addModel("Samsung","GT-I9295","Galaxy S4 Active");
        addModel("Samsung","YP-GI1","Galaxy Player");
        addModel("Samsung","GT-S7710","Galaxy Xcover 2");
        addModel("Samsung","GT-I8160P","Galaxy Ace 2");
        addModel("Samsung","SCH-S720C","Galaxy Proclaim");
        addModel("Samsung","GT-S6500","Galaxy Mini 2");
        addModel("Samsung","GT-I9105P","Galaxy S II Plus");
        addModel("Samsung","GT-S5302B","Galaxy Pocket Duos");
        addModel("Samsung","SCH-I925","Galaxy Note 10.1 4G LTE");
        addModel("Samsung","SHV-E300L","Galaxy S4 LTE");
		addModel("Samsung","GT-I9150","Galaxy Mega 5.8");
		addModel("Samsung","GT-I9205","Galaxy Mega 6.3");
		addModel("Samsung","GT-I9200","Galaxy Mega 6.3");
        addModel("Samsung","GT-N8020","Galaxy Note 10.1 LTE");
        addModel("Samsung","SM-T315","Galaxy Tab 3 8.0");
        addModel("Samsung","SM-T311","Galaxy Tab 3 8.0");
        addModel("Samsung","SM-T310","Galaxy Tab 3 8.0 WiFi");
        addModel("Samsung","SPH-M830","Galaxy Rush");
        addModel("Samsung","I897","Captivate");
        addModel("Samsung","GT-N5120","Galaxy Note 8.0 LTE");
        addModel("Samsung","GT-S6810B","Galaxy Fame");
        addModel("Samsung","GT-S5303B","Galaxy Y Plus");
        addModel("Samsung","GT-I8190L","Galaxy S III mini");
        addModel("Samsung","GT-N5110","Galaxy Note 8.0 WiFi");
        addModel("Samsung","GT-S5301B","Galaxy Pocket");
        addModel("Samsung","GT-I9505G","Galaxy S4");
        addModel("Samsung","SC-04E","Galaxy S4");
        addModel("Samsung","SGH-M919V","Galaxy S4");
        addModel("Samsung","GT-S5282","Galaxy Star");
        addModel("Samsung","GT-I9082L","Galaxy Grand Duos");
        addModel("Samsung","SGH-S730M","Galaxy Discover");
        addModel("Samsung","GT-S5367","Galaxy Y TV");
        addModel("Samsung","SHV-E300S","Galaxy S4");
        addModel("Samsung","SHV-E300","Galaxy S4");
        addModel("Samsung","GT-I9500","Galaxy S4");
		addModel("Samsung","GT-I9502","Galaxy S4 Duos");
        addModel("Samsung","GT-I9505","Galaxy S4");
        addModel("Samsung","SGH-I337","Galaxy S4");
        addModel("Samsung","SCH-I545","Galaxy S4");
        addModel("Samsung","SGH-M919","Galaxy S4");
        addModel("Samsung","SPH-L720","Galaxy S4");
        addModel("Samsung","SGH-I337M","Galaxy S4");
        addModel("Samsung","GT-I9152","Galaxy Fonblet 5.8");
        addModel("Samsung","SGH-I827","Galaxy Appeal");
        addModel("Samsung","SCH-R680","Galaxy Repp");
        addModel("Samsung","GT-I9082","Galaxy Grand Duos");
        addModel("Samsung","SPH-D700","Epic Galaxy S");
        addModel("Samsung","GT-I9070P","Galaxy S Advance");
        addModel("Samsung","GT-N7105T","Galaxy Note II 4G");
        addModel("Samsung","SC-03E","Galaxy S III");
        addModel("Samsung","SCH-R530U","Galaxy S III");
        addModel("Samsung","GT-I8190N","Galaxy S III Mini NFC");
        addModel("Samsung","SCH-R530M","Galaxy S III Metro PCS");
        addModel("Samsung","SCH-I405","Galaxy S Stratosphere");
        addModel("Samsung","SCL21","Galaxy S III Progre");
        addModel("Samsung","GT-I9308","Galaxy S III");
        addModel("Samsung","GT-I9305","Galaxy S III LTE");
        addModel("Samsung","GT-I9305T","Galaxy S III 4G");
        addModel("Samsung","GT-I9300","Galaxy S III");
        addModel("Samsung","GT-I9300T","Galaxy S III");
        addModel("Samsung","GT-I9103","Galaxy R");
        addModel("Samsung","GT-I9100","Galaxy S II");
        addModel("Samsung","GT-I9100P","Galaxy S II");
        addModel("Samsung","GT-I9100T","Galaxy S II");
        addModel("Samsung","GT-I9100G","Galaxy S II");
        addModel("Samsung","GT-I9070","Galaxy S Advance");
        addModel("Samsung","GT-I9003","Galaxy SL");
        addModel("Samsung","GT-I9001","Galaxy S Plus");
        addModel("Samsung","GT-I9000","Galaxy S");
        addModel("Samsung","GT-I9000B","Galaxy S");
		addModel("Samsung","GT-I9000T","Galaxy S");
        addModel("Samsung","GT-I8530","Galaxy Beam");
        addModel("Samsung","GT-I8320","Vodafone 360 H1");
        addModel("Samsung","GT-I8160","Galaxy Ace 2");
        addModel("Samsung","GT-I8160L","Galaxy Ace 2");
        addModel("Samsung","GT-I8150","Galaxy W");
        addModel("Samsung","GT-I5500","Galaxy 5");
        addModel("Samsung","SCH-J021","Galaxy S III Progre");
        addModel("Samsung","GT-N8000","Galaxy Note 10.1");
        addModel("Samsung","SHW-M480S","Galaxy Note 10.1");
        addModel("Samsung","SHW-M480W","Galaxy Note 10.1");
        addModel("Samsung","GT-N5100","Galaxy Note 8.0");
        addModel("Samsung","GT-N7000","Galaxy Note");
        addModel("Samsung","GT-N7005","Galaxy Note LTE");
        addModel("Samsung","SHV-E160S","Galaxy Note LTE");
        addModel("Samsung","SCH-i705","Galaxy Tab 2 7.0 4G LTE");
        addModel("Samsung","GT-I8190","Galaxy S III mini");
        addModel("Samsung","GT-N8013","Galaxy Note 10.1");
        addModel("Samsung","GT-N8010","Galaxy Note 10.1");
        addModel("Samsung","GT-N8005","Galaxy Note 10.1");
        // This key was already added earlier in this run with the same name, so this put changes
        // nothing in the table.
        addModel("Samsung","GT-N8000","Galaxy Note 10.1");
        addModel("Samsung","GT-N7108","Galaxy Note II");
        addModel("Samsung","GT-N7105","Galaxy Note II");
        addModel("Samsung","GT-N7102","Galaxy Note II");
        addModel("Samsung","GT-N7100","Galaxy Note II");
        addModel("Samsung","SGH-I897","Captivate");
        addModel("Samsung","SCH-I605","Galaxy Note II");
        addModel("Samsung","SCH-R950","Galaxy Note II");
        addModel("Samsung","SGH-I317","Galaxy Note II");
        addModel("Samsung","SGH-I317M","Galaxy Note II");
        addModel("Samsung","SGH-T889","Galaxy Note II");
        addModel("Samsung","SGH-T889V","Galaxy Note II");
        addModel("Samsung","SGH-T499","Galaxy Dart");
        addModel("Samsung","SPH-L900","Galaxy Note II");
        addModel("Samsung","SCH-N719","Galaxy Note II");
        addModel("Samsung","SGH-N025","Galaxy Note II");
        addModel("Samsung","SC-02E","Galaxy Note II");
        addModel("Samsung","SHV-E250K","Galaxy Note II");
        addModel("Samsung","SHV-E250L","Galaxy Note II");
        addModel("Samsung","SHV-E250S","Galaxy Note II");
        addModel("Samsung","GT-S7500","Galaxy Ace Plus");
        addModel("Samsung","GT-S7500L","Galaxy Ace Plus");
        addModel("Samsung","GT-S6802B","Galaxy Ace Duos");
        addModel("Samsung","GT-S6802","Galaxy Ace Duos");
        addModel("Samsung","GT-S7562","Galaxy S Duos");
        addModel("Samsung","GT-S7562L","Galaxy S Duos");
        addModel("Samsung","GT-S6500D","Galaxy Mini 2");
        addModel("Samsung","GT-S6102","Galaxy Y Duos");
        addModel("Samsung","GT-S6102B","Galaxy Y Duos");
        addModel("Samsung","GT-S5690L","Galaxy Xcover");
        addModel("Samsung","GT-S5670L","Galaxy Fit");
        addModel("Samsung","GT-S5670B","Galaxy Fit");
        addModel("Samsung","GT-S5300","Galaxy Pocket");
        addModel("Samsung","GT-S5360","Galaxy Y");
        addModel("Samsung","GT-S5360L","Galaxy Y");
        addModel("Samsung","GT-S5360B","Galaxy Y");
        addModel("Samsung","GT-S5570","Galaxy Mini");
        addModel("Samsung","GT-S5570B","Galaxy Mini");
        addModel("Samsung","GT-S5570I","Galaxy Mini");
        addModel("Samsung","GT-S5570L","Galaxy Mini");
        addModel("Samsung","GT-S5660","Galaxy Gio");
        addModel("Samsung","GT-S5670","Galaxy Fit");
        addModel("Samsung","GT-S5830","Galaxy Ace");
        addModel("Samsung","GT-S5830B","Galaxy Ace");
        addModel("Samsung","GT-S5830C","Galaxy Ace");
        addModel("Samsung","GT-S5830D","Galaxy Ace");
        addModel("Samsung","GT-S5830i","Galaxy Ace");
        addModel("Samsung","GT-S5830T","Galaxy Ace");
        addModel("Samsung","GT-S5830L","Galaxy Ace");
        addModel("Samsung","GT-S5830M","Galaxy Ace");
        addModel("Samsung","GT-P7510","Galaxy Tab 10.1");
        addModel("Samsung","GT-P7501","Galaxy Tab 10.1N 3G");
        addModel("Samsung","GT-P7500","Galaxy Tab 10.1 3G");
        addModel("Samsung","GT-P7310","Galaxy Tab 8.9");
        addModel("Samsung","GT-P7300","Galaxy Tab 8.9");
        addModel("Samsung","GT-P6810","Galaxy Tab 7.7");
        addModel("Samsung","GT-P6800","Galaxy Tab 7.7");
        addModel("Samsung","GT-P6210","Galaxy Tab 7.0 Plus");
        addModel("Samsung","GT-P6200","Galaxy Tab 7.0 Plus");
        addModel("Samsung","GT-P6200L","Galaxy Tab 7.0 Plus");
        addModel("Samsung","GT-P5100","Galaxy Tab 2 10.1");
        addModel("Samsung","GT-P5113","Galaxy Tab 2 10.1");
        addModel("Samsung","GT-P5110","Galaxy Tab 2 10.1");
        addModel("Samsung","GT-P3113","Galaxy Tab 2 7.0");
        addModel("Samsung","GT-P3110","Galaxy Tab 2 7.0");
        addModel("Samsung","GT-P3100","Galaxy Tab 2 7.0");
        addModel("Samsung","GT-P3100B","Galaxy Tab 2 7.0");
        addModel("Samsung","GT-P1000","Galaxy Tab");
        addModel("Samsung","GT-P1000L","Galaxy Tab");
        addModel("Samsung","SHV-E210S","Galaxy S III");
        addModel("Samsung","SHW-M250S","Galaxy S II");
        addModel("Samsung","SGH-I777","Galaxy S II");
        addModel("Samsung","SGH-I747M","Galaxy S III");
        addModel("Samsung","SGH-I727","Galaxy S II Skyrocket");
        addModel("Samsung","SGH-I717","Galaxy Note");
        addModel("Samsung","SGH-T959","Vibrant");
        addModel("Samsung","SGH-T769","Galaxy S Blaze 4G");
        addModel("Samsung","SGH-T759","Exhibit 4G");
        addModel("Samsung","SGH-T999","Galaxy S III");
        addModel("Samsung","SGH-T999V","Galaxy S III");
        addModel("Samsung","SGH-T989","Galaxy S II");
        addModel("Samsung","SGH-T839","T-Mobile Sidekick 4G");
        addModel("Samsung","SCH-I589","Galaxy Ace Duos");
        addModel("Samsung","SCH-I535","Galaxy S III");
        addModel("Samsung","SGH-I747","Galaxy S III");
        addModel("Samsung","SPH-L710","Galaxy S III");
        addModel("Samsung","SC-06D","Galaxy S III");
        addModel("Samsung","SPH-M930","Transform Ultra");
        addModel("Samsung","SCH-R530","Galaxy S III");
        addModel("Samsung","SCH-I939D","Galaxy S III (Dual SIM)");
        addModel("Samsung","SCH-R920","Galaxy Attain 4G");
        addModel("Samsung","SCH-R720","Admire");
        addModel("Samsung","SPH-M820-BST","Galaxy Prevail");
        addModel("Samsung","SPH-D710","Galaxy S II Epic 4G Touch");
        addModel("Samsung","GT-B5512","Galaxy Y Pro Duos");
        addModel("Samsung","GT-B5510B","Galaxy Y Pro");
        addModel("Samsung","SHW-M110S","Galaxy S");
        addModel("Samsung","SHW-M250K","Galaxy S II");
		addModel("Samsung","SHV-E120S","Galaxy S II HD LTE");
        addModel("Samsung","SHV-E210K","Galaxy S III LTE");
        addModel("Samsung","SHW-M340S","Galaxy M Style");
        addModel("Samsung","SCH-M828C","Galaxy Precedent");
        addModel("Samsung","GT-S5839i","Galaxy Ace VE");
        addModel("Samsung","GT-I5700","Galaxy Spica");
        addModel("Samsung","EK-GC100","Galaxy Camera");
        addModel("Samsung","SHW-M440S","Galaxy S III");
        addModel("Samsung","ISW11SC","Galaxy S II WiMAX");
        addModel("Samsung","SHW-M250L","Galaxy S II");
        addModel("Samsung","GT-S5300B","Galaxy Pocket");
		addModel("Samsung","SGH-T679","Galaxy Exhibit II 4G");
		addModel("Samsung","SCH-R830","Galaxy Axiom");
        addModel("Samsung","GT-S5360T","Galaxy Y");
        addModel("Samsung","SC-01D","Galaxy Tab 10.1 LTE");
        addModel("Samsung","SC-02C","Galaxy S II");
        addModel("Samsung","SC-05D","Galaxy Note");
        addModel("Samsung","SHV-E160K","Galaxy Note LTE");
        addModel("Samsung","SHV-E170K","Galaxy R Style");
        addModel("Samsung","GT-I5800","Galaxy 3");
        addModel("Samsung","GT-I9100M","Galaxy S II");
        addModel("Samsung","SGH-I757M","Galaxy S II");
        addModel("Samsung","SGH-I727R","Galaxy S II");
        addModel("Samsung","SGH-I927","Galaxy S II");
        addModel("Samsung","SGH-T989D","Galaxy S II");
        // The same key was put earlier with a name containing one more word. This later put
        // replaces it, so the shorter name is what lookups return.
        addModel("Samsung","SHV-E120S","Galaxy S II LTE");
        addModel("Samsung","SHV-E110S","Galaxy S II LTE");
		addModel("Samsung","GT-S5302","Galaxy Pocket Duos");
        addModel("Samsung","SHW-M130L","Galaxy U");
        addModel("Samsung","GT-I5510","Callisto");
        addModel("Samsung","SC-03D","Galaxy S II HD LTE");
        addModel("Samsung","SHV-E120L","Galaxy S II HD");
        addModel("Samsung","SCH-I500","Fascinate");
        addModel("Samsung","SGH-I997","Infuse 4G");
        addModel("Samsung","SCH-I200","Stellar 4G");
        addModel("Samsung","SCH-i509","Galaxy Y");
        addModel("Samsung","YP-G70","Galaxy S WiFi 5.0");
        addModel("Samsung","SGH-T959V","Galaxy S 4G");
        addModel("Samsung","SHW-M290K","Galaxy Gio");
        addModel("Samsung","GT-B5330","Galaxy Chat");
        addModel("Samsung","SHV-E210L","Galaxy S III LTE");
        addModel("Samsung","SPH-M580","Replenish");
        addModel("Samsung","SCH-I400","Continuum");
        addModel("Samsung","SCH-R730","Transfix");
        addModel("Samsung","SHW-M180S","Galaxy Tab 7.0");
        addModel("Samsung","SPH-P100","Galaxy Tab 7.0");
        addModel("Samsung","SPH-M580BST","Replenish");
        addModel("Samsung","SHW-M480K","Galaxy Note 10.1");
        addModel("Samsung","SPH-M920","Transform");
        addModel("Samsung","SGH-I9000","Galaxy S");
        addModel("Samsung","GT-S5690","Galaxy Xcover");
        addModel("Samsung","SCH-I110","Illusion");
        addModel("Samsung","SGH-I717M","Galaxy Note");
        addModel("Samsung","SPH-M950","Galaxy Reverb");
        addModel("Samsung","SHW-M190S","Galaxy S Hoppin");
        addModel("Samsung","SCH-I510","Droid Charge");
		addModel("Samsung","GT-S5363","Galaxy Young");
        addModel("Samsung","SCH-L710","Galaxy S III");
        addModel("Samsung","SCH-R910","Galaxy Indulge");
        //LG
        addModel("LG","MS323","Optimus L70");
        // The brand key for this run is two upper-case letters. normalizeManufacturer maps several
        // longer company forms and case variants onto exactly this text, which is how those inputs
        // reach these entries.
        addModel("LG","D802TR","G2");
        addModel("LG","D851","G3");
        addModel("LG","F400L","G3");
        addModel("LG","F400K","G3");
        addModel("LG","F400S","G3");
        addModel("LG","F400","G3");
        addModel("LG","LS990","G3");
        // This key contains a space followed by a suffix. A model string must carry the same space
        // and suffix to match, because getMarketingName neither trims nor splits model codes
        // before the lookup.
        addModel("LG","VS985 4G","G3");
        addModel("LG","D855","G3");
        addModel("LG","P500h","Optimus One");
        addModel("LG","MS695","Optimus M+");
        addModel("LG","P715","Optimus L7 II Dual");
        addModel("LG","MS659","Optimus F3");
        addModel("LG","E612f","Optimus L5");
        addModel("LG","MS769","Optimus L9");
        addModel("LG","E970","Optimus G");
        addModel("LG","P710","Optimus L7 II");
        addModel("LG","LS720","Optimus F3");
        addModel("LG","E980","Optimus G Pro");
        addModel("LG","D605","Optimus L9 II");
        addModel("LG","P705","Optimus L7");
        addModel("LG","P769","Optimus L9");
        addModel("LG","P768","Optimus L9");
        addModel("LG","P920","Optimus 3D");
        addModel("LG","MS500", "Optimus F6");
        addModel("LG","D950","G Flex");
		addModel("LG","D955","G Flex");
        addModel("LG","D958","G Flex");
        addModel("LG","D959","G Flex");
        addModel("LG","LS995","G Flex");
        addModel("LG","F340","G Flex");
        addModel("LG","D725","G3 mini");
        addModel("LG","F350K","G Pro 2");		
        addModel("LG","D838","G Pro 2");
        addModel("LG","F350S","G Pro 2");
        addModel("LG","L38C","Optimus Dynamic");
        addModel("LG","F300K","Optimus Vu3");
        addModel("LG","D803","G2");
        addModel("LG","D806","G2");
		addModel("LG","D805","G2");
		addModel("LG","L22","isai");
		addModel("LG","11T740","X Note");
		addModel("LG","E470f","Optimus L4 II Tri");
		addModel("LG","E610","Optimus L5");
		addModel("LG","LS840","Viper 4G LTE");
		addModel("LG","P350","Optimus Me");
		addModel("LG","730","Venice");
		addModel("LG","E435f","Optimus L3 II Dual");
		addModel("LG","E510f","Optimus Hub");
		addModel("LG","E440","Optimus L4 II");
		addModel("LG","LS980","G2 Sprint");
		addModel("LG","LG-LS970","Optimus G");
		addModel("LG","P500","Optimus One");
		// The brand-prefixed form of a code that also appears bare earlier in this run; both forms
		// map to the same name. removeBrandPrefix turns this key's form into the bare one by
		// cutting the brand and then the hyphen, so a caller that strips first lands on the bare
		// entry, and one that does not lands here.
		addModel("LG","LG-P715","Optimus L7 II Dual");
		addModel("LG","P700","Optimus L7");
		addModel("LG","LG-LW690","Optimus C");
		addModel("LG","LG-E405","Optimus L3");
		addModel("LG","LG-E510f","Optimus Hub");
		addModel("LG","LG-P705f","Optimus L7");
		addModel("LG","P880","Optimus 4X HD");
		addModel("LG","F300L","Optimus Vu 3");
		addModel("LG","P970","Optimus Black");
		addModel("LG","E405f","Optimus L3");
		addModel("LG","P716","Optimus L7II");
		addModel("LG","P990","Optimus 2X");
		addModel("LG","E615f","Optimus L5 Dual");
		addModel("LG","E400f","Optimus L3");
		addModel("LG","F320L","G2");
		addModel("LG","VS930 4G","Spectrum II");
		addModel("LG","D801","G2");
		addModel("LG","LG-E739","myTouch");
		addModel("LG","F240K","Optimus G Pro");
		addModel("LG","P760","Optimus L9");
		addModel("LG","E400","Optimus L3");
		addModel("LG","F160K","Optimus LTE2");
		addModel("LG","D800","G2");
		addModel("LG","F320K","G2 LTE-A");
		addModel("LG","E612","Optimus L5");
        addModel("LG","V500","G Pad 8.3");
        addModel("LG","F220K","Optimus GK");
        addModel("LG","F320S","Optimus S G2");
        addModel("LG", "E975", "Optimus G");
        addModel("LG", "MS770", "Motion 4G");
        addModel("LG", "P765", "Optimus L9");
        addModel("LG", "F240", "Optimus G Pro");
		addModel("LG","E988","Optimus G Pro");
        addModel("LG","D802","G2");
        addModel("LG","L-01F","G2");
        addModel("LG","E986","Optimus G Pro");
        addModel("LG","LG-E986","Optimus G Pro");
        addModel("LG","L-05E","Optimus it");
        addModel("LG","L-04E","Optimus G Pro");
        addModel("LG","LG-F240L","Optimus G Pro 5.5");
        addModel("LG","LG-E989","Optimus G Pro 5.5");
        addModel("LG","L-05D","Optimus it");
        addModel("LG","LG-F240K","Optimus G Pro");
        addModel("LG","LG-F240S","Optimus G Pro 4G LTE");
        addModel("LG","LG-F160","Optimus LTE2");
        addModel("LG","VS980 4G","G2 LTE");
        addModel("LG","LG-F320S","G2");
        addModel("LG","LG-F320K","G2");
        addModel("LG","LG-F320L","G2");
        addModel("LG","LG-E430","Optimus L3 II");
        addModel("LG","LG-E400","Optimus L3");
        addModel("LG","LG-E400f","Optimus L3");
        addModel("LG","L-01D","Nitro HD");
        addModel("LG","LG-F160K","Optimus LTE2");
        addModel("LG","LG-P999","Optimus 2X");
		addModel("LG","LG-MS690","Optimus M");
		addModel("LG","LG-P970","Optimus Black");
        addModel("LG","LG-P920","Optimus 3D");
        addModel("LG","LG-F180S","Optimus G");
        addModel("LG","LG-P990","Optimus 2X");
        addModel("LG","LG-P705","Optimus L7");
        addModel("LG","LG-P700","Optimus L7");
        addModel("LG","LG-E610","Optimus L5");
        addModel("LG","LG-P690","Optimus Net");
        addModel("LG","LG-P500","Optimus One");
        addModel("LG","LG-P500h","Optimus One");
        addModel("LG","LG-P503","Optimus One");
		addModel("LG","LG-P504","Optimus One");
		addModel("LG","LG-P509","Optimus One");
        addModel("LG","LG-E405f","Optimus L3");
        addModel("LG","LG-MS770","Motion 4G");
        addModel("LG","LG-MS695","Optimus M+");
        addModel("LG","LG-P350g","Optimus Me");
        addModel("LG","LG-P708g","Optimus L7");
        addModel("LG","LG-LU6200","Optimus LTE");
        // This key begins with the two brand letters and has no separator after them.
        // removeBrandPrefix does not check for a word boundary, so it would cut those two letters
        // and leave the remaining four characters, which are not a key in this run. Only the
        // unstripped string finds this entry.
        addModel("LG","LGL35G","Optimus Logic");
        addModel("LG","LG-SU760","Optimus 3D");
        addModel("LG","LG-E612","Optimus L5");
        addModel("LG","LS670","Optimus S");
        addModel("LG","L-01E","Optimus G");
        addModel("LG","LG-LU8300","Optimus PAD LTE");
        addModel("LG","LG-F120K","Optimus LTE TAG");
        addModel("LG","LG-US670","Optimus U");
        addModel("LG","LG-E510","Optimus Hub");
        addModel("LG","LGL21","Optimus G");
		addModel("LG","LG-F160S","Optimus LTE 2");
        addModel("LG","LG-E720","Optimus Chic");
        addModel("LG","VM670","Optimus V");
        addModel("LG","LG-VM670","Optimus V");
        addModel("LG","LG-E612f","Optimus L5");
        addModel("LG","LG-F160LV","Optimus LTE 2 VoLTE");
		addModel("LG","LG-SU660","Optimus 2X");
		addModel("LG","LG-P970h","Optimus Black");
        addModel("LG","KU9500","Optimus Z");
        addModel("LG","SU950","Optimus Z");
        addModel("LG","LG-VM696","Optimus Elite");
		addModel("LG","LG-LS696","Optimus Elite");
		addModel("LG","LG-P880","Optimus 4X HD");
		addModel("LG","LG-LG855","Marquee");
		addModel("LG","LG-LS855","Marquee");
		addModel("LG","LG-P925","Thrill 4G");
		addModel("LG","LG-SU640","Optimus LTE");
        addModel("LG","LG-P940","Prada 3.0");
        addModel("LG","LG-E510g","Optimus Hub");
        addModel("LG","LGL45C","Optimus Net");
        addModel("LG","LG-P698","Optimus Net Dual");
        addModel("LG","LG-P698f","Optimus Net Dual");
        addModel("LG","LG-LS840","Viper 4G LTE");
        addModel("LG","AS740","Axis");
        addModel("LG","LG-P760","Optimus L9");
        addModel("LG","LG-P765","Optimus L9");
        addModel("LG","LGL75C","Optimus Zip");
        addModel("LG","LG-E730","Optimus Sol");
        addModel("LG","LG-P350","Optimus Me");
        addModel("LG","LG-MS910","Esteem");
        addModel("LG","LG-C660","Optimus Pro");
        addModel("LG","LG-VM701","Optimus Slider");
        addModel("LG","LG-LU6500","Optimus Q2");
        addModel("LG","LG-P725","Optimus 3D Max");
        addModel("LG","LG-P920h","Optimus 3D");
        addModel("LG","LG-F160L","Optimus LTE2");
        addModel("LG","VS910 4G","Revolution");
        addModel("LG","LG-P930","Nitro HD");
        addModel("LG","LG-C660h","Optimus Pro");
        addModel("LG","LGL55C","Optimus Q");
        addModel("LG","GT540","Optimus");
        addModel("LG","LG-E615f","Optimus L5");
        addModel("LG","LG-P506","Thrive");
        addModel("LG","LG-P769","Optimus L9");
        addModel("LG","LG-P768","Optimus L9");
        addModel("LG","LG-E612g","Optimus L5");
        addModel("LG","LG-E615","Optimus L5");
        addModel("LG","LG-E400g","Optimus L3");
        addModel("LG","LG-MS870","Optimus Spirit 4G");
        addModel("LG","LG-E988","Optimus G Pro");
        addModel("LG","LG-E980","Optimus G Pro");
        addModel("LG","LG-E975","Optimus G");
        // The prefixed and bare forms of this code are both keys but carry different names: the
        // bare one, earlier in the run, lacks the leading series word. The returned name therefore
        // depends on whether the model string had its brand prefix stripped before the lookup.
        addModel("LG","LG-D802","Optimus G2");
        addModel("LG","LG-D802TA","Optimus G2");
        addModel("LG","LG-D803","Optimus G2");
        addModel("LG","LG-KU5900","Optimus Black");
        addModel("LG","LG-E970","Optimus G");
        addModel("LG","LG-L38C","Optimus Dynamic");
        //Motorola
        addModel("Motorola","XT1049","Moto X");
        // normalizeManufacturer maps only one short upper-case abbreviation onto this brand key.
        // Other capitalisations of the full brand word are returned as given, and they miss this
        // run because outer keys are case-sensitive.
        addModel("Motorola","XT912A","Droid Razr");
        addModel("Motorola","XT1056","Moto X");
        addModel("Motorola","XT1053","Moto X");
        addModel("Motorola","201M","Razr M");
        addModel("Motorola","XT1058","Moto X");
        addModel("Motorola","XT1080","Droid Ultra");
        addModel("Motorola","XT1030","Droid Mini");
        addModel("Motorola","MOTWX435KT","Triumph");
        addModel("Motorola","XT390","MotoSmart");
        addModel("Motorola","XT305","MotoSmart ME");
        addModel("Motorola","XT897","Photon Q 4G LTE");
        addModel("Motorola","ISW11M","Photon");
        addModel("Motorola","XT530","Fire XT");
        addModel("Motorola","XT531","Fire XT");
        addModel("Motorola","XT615","Moto");
        // A plus sign is an ordinary character in a HashMap key, so this key matches only a model
        // string that ends in the plus. The same code without the plus is not present.
        addModel("Motorola","ME525+","Moto");
        addModel("Motorola","XT907","Droid Razr M");
        addModel("Motorola","XT906","Droid Razr M");
        addModel("Motorola","XT905","Droid Razr M");
        addModel("Motorola","XT926","Droid Razr HD");
        addModel("Motorola","MB886","Atrix HD");
        addModel("Motorola","XT303","Motosmart Me");
        addModel("Motorola","XT925","Razr HD");
        addModel("Motorola","XT860","Milestone 3");
		addModel("Motorola","XT920","Razr D3");
        addModel("Motorola","XT919","Razr D3");
        addModel("Motorola","XT918","Razr D1");
        addModel("Motorola","XT916","Razr D1");
        addModel("Motorola","XT910","Razr");
        addModel("Motorola","XT890","Razr i");
        addModel("Motorola","XT687","Atrix TV");
        addModel("Motorola","MB860","Atrix 4G");
        addModel("Motorola","ME865","Atrix 2");
        addModel("Motorola","MZ601","XOOM");
        addModel("Motorola","MZ604","XOOM");
        addModel("Motorola","MB861","Atrix");
        addModel("Motorola","MB865","Atrix 2");
        addModel("Motorola","XT320","DEFY Mini");
        addModel("Motorola","MB526","DEFY+");
        addModel("Motorola","MB525","DEFY");
        addModel("Motorola","A953","Milestone 2");
        addModel("Motorola","MB855","Photon 4G");
        addModel("Motorola","XT317","Spice Key");
        //HTC
        addModel("HTC","VLE_U","One S");
        // Some model codes in this run also appear under other brands, one of them with the same
        // name under a later brand. The outer brand lookup decides which inner map is consulted,
        // so the same code can resolve differently, or not at all, depending on the brand passed.
        addModel("HTC","PN071","One Google Edition");
        addModel("HTC","M7WLS","One");
        addModel("HTC","802w","One");
        addModel("HTC","PG762","Wildfire S");
        addModel("HTC","PG86100","EVO 3D");
        addModel("HTC","ISW12HT","EVO 3D");
        addModel("HTC","PC36100","EVO 4G");
        addModel("HTC","PG06100","Shift 3D");
        addModel("HTC","ADR6350","Droid Incredible 2");
        addModel("HTC","6435LVW","Droid Incredible X");
        addModel("HTC","ADR6400L","ThunderBolt");
        addModel("HTC","ADR6425LVW","Rezound");
        addModel("HTC","ISW13HT","J");
        addModel("HTC","HTL21","J Butterfly");
        addModel("HTC","PH39100","Vivid");
        addModel("HTC","HTL22","J One");
        addModel("HTC","X515E","Rider");
		addModel("HTC","U8800","Ideos X5");
        //Acer
        addModel("Acer","S520","Liquid S2");
        addModel("Acer","B1-A71","Iconia Tab");
        addModel("Acer","Z110","Liquid");
        addModel("Acer","A110","Iconia Tab");
        addModel("Acer","Z130","Liquid Z3");
        addModel("Acer","A1-810","Iconia A");
        addModel("Acer","A101","Iconia Tab");
        addModel("Acer","A200","Iconia Tab");
        addModel("Acer","A210","Iconia Tab");
        addModel("Acer","A500","Iconia Tab");
        addModel("Acer","A700","Iconia A");
        addModel("Acer","V370","Liquid E2 Duo");
        addModel("Acer","E350","Liquid Gallant");
        //Asus
        addModel("Asus","T00F","Zenfone 5");
        // Keys in this run may include a series word and a space before the code.
        // removeBrandPrefix applied to a model string made of this brand, a space and such a key
        // would leave exactly the key, because it trims after cutting the brand.
        addModel("Asus","PadFone T004","Infinity");
        addModel("Asus","K00C","Transformer Pad");
        addModel("Asus","K00G","FonePad Note 6");
        addModel("Asus","Pad TF300T","Transformer Pad");
        addModel("Asus","T10xTA","Transformer Book");
        addModel("Asus","K00E","FonePad HD 7");
        addModel("Asus","TF101","Transformer");
        addModel("Asus","ME302C","MeMO Pad FHD 10");
        addModel("Asus","ME173X","MeMO Pad HD 7");
        // The escaped quote puts a literal double-quote character into the returned name, so a
        // caller that embeds the result in quoted text must escape it again.
        addModel("Asus","ME301T","MeMO Pad Smart 10\"");
        addModel("Asus","ME371MG","Fonepad");
        //ZTE
        addModel("ZTE","V975","Geek");
        addModel("ZTE","V793","Kis Flex");
        addModel("ZTE","N9120","Avid 4G");
        addModel("ZTE","V8403","Viettel");
        addModel("ZTE","V987","Grand X Quad");
        addModel("ZTE","N986","Andromax V");
        addModel("ZTE","Z990G","Merit");
        addModel("ZTE","V970","Grand X");
        addModel("ZTE","X850","Racer");
        addModel("ZTE","N860","Warp");
        addModel("ZTE","X500","Score");
        addModel("ZTE","Z990","Avail");
        addModel("ZTE","V9A","Light Tab 2");
        //Sony
        addModel("Sony","D2114","Xperia E1 dual");
        // This brand key and the two-word key used in the next run are separate outer entries.
        // normalizeManufacturer maps certain spellings to one or the other, and a lookup under one
        // brand never consults the other brand's models.
        addModel("Sony","L50u","Xperia Z2");
        addModel("Sony","SK17i","Xperia mini pro");
        addModel("Sony","S39h","Xperia C");
        addModel("Sony","C6916","Xperia Z1S");
        addModel("Sony","D2305","Xperia M2");
        addModel("Sony","ST21a2","Xperia tipo dual");
        addModel("Sony","D2302","Xperia M2 dual");
        addModel("Sony","D6543","Xperia Z2");
        addModel("Sony","L50t","Xperia Z2");
        addModel("Sony","D2105","Xperia E1 dual");
        // An underscore-suffixed code is its own key. removeBrandPrefix strips an underscore only
        // directly after a brand prefix, never inside the remaining code, so it does not remove
        // this suffix.
        addModel("Sony","C6806_GPe","Xperia Z Ultra");
        addModel("Sony","D5303","Xperia T2 Ultra");
        addModel("Sony","C6606","Xperia Z");
        addModel("Sony","C2304","Xperia C");
        addModel("Sony","D2303","Xperia M2");
        addModel("Sony","D2005","Xperia E1");
        addModel("Sony","D5322","Xperia T2 Ultra dual");
        addModel("Sony","D6502","Xperia Z2");
        addModel("Sony","C2004","Xperia M Dual");
        addModel("Sony","C1504","Xperia E");
        addModel("Sony","C2005","Xperia M");
        addModel("Sony","SGP512","Xperia Z2 Tablet");
        addModel("Sony","SO-03F","Xperia Z2");
        addModel("Sony","SO-05F","Xperia Z2 Tablet");
        addModel("Sony","SOL25","Xperia ZL2");
        addModel("Sony","L39t","Xperia Z1");
        addModel("Sony","XL39h","Xperia Z Ultra");
        addModel("Sony","SGP521","Xperia Z2 Tablet");
        addModel("Sony","SGP511","Xperia Z2 Tablet");
        addModel("Sony","D5503","Xperia Z1 Compact");
        addModel("Sony","D6503","Xperia Z2 Sirius");
        addModel("Sony","SGP412","Xperia Z Ultra");
        addModel("Sony","M35c","Xperia SP");
        addModel("Sony","SOL24","Xperia Z Ultra");
        addModel("Sony","C5306","Xperia SP LTE");
        addModel("Sony","SO-02F","Xperia Z1 f");
        addModel("Sony","C6843","Xperia Z Ultra LTE");
		addModel("Sony","C6943","Xperia Z1 LTE");
		addModel("Sony","C6506","Xperia ZL");
		addModel("Sony","C1904","Xperia M");
		addModel("Sony","C1604","Xperia E Dual");
		addModel("Sony","C1605","Xperia E Dual");
		addModel("Sony","L36h","Xperia Z");
		addModel("Sony","C2104","Xperia L");
		addModel("Sony","SGPT13","Xperia Tablet S");
		addModel("Sony","SGPT12","Xperia Tablet S");
		addModel("Sony","C6503","Xperia ZL");
		addModel("Sony","ST21i2","Xperia Tipo Dual");
        // The same code is also stored under the two-word brand in the next run, with the same
        // name, so it resolves under either brand spelling.
        addModel("Sony","LT22i","Xperia P");
        addModel("Sony","C2305","Xperia C");
        addModel("Sony","SO-03E","Xperia Tablet Z LTE");
        addModel("Sony","C5502","Xperia ZR");
        addModel("Sony","SO-04E","Xperia A");
        addModel("Sony","C6806","Xperia Z Ultra LTE");
        addModel("Sony","C6906","Xperia Z1");
        addModel("Sony","SOL23","Xperia Z1");
        addModel("Sony","SOL21","Xperia VL");
        addModel("Sony","LT29i","Xperia TX Hayabusa");
        addModel("Sony", "L39h", "Xperia Z Ultra");
        // The name holds two escaped quote characters around a nickname, and they are returned as
        // part of the string.
        addModel("Sony", "SO-01F", "Xperia Z1 F \"Honami mini\"");
        addModel("Sony", "C6833", "Xperia Z Ultra");
        addModel("Sony", "C6902", "Xperia Z1");
        addModel("Sony", "C6903", "Xperia Z1 LTE");
        addModel("Sony","NSZ-GU1","BRAVIA Smart Stick");
        addModel("Sony","SO-05D","Xperia SX");
        addModel("Sony", "C1905", "Xperia M");
        addModel("Sony", "C5503", "Xperia ZR LTE");
        addModel("Sony", "C6502", "Xperia ZL");
        addModel("Sony", "C2105", "Xperia Z L");
        addModel("Sony", "C6802", "Xperia Z Ultra");
        addModel("Sony", "C5303", "Xperia SP LTE");
        addModel("Sony", "C5302", "Xperia SP");
        addModel("Sony", "SOL22", "Xperia UL");
        addModel("Sony", "SGP312", "Xperia Tablet Z Wifi");
        addModel("Sony", "SGP321", "Xperia Tablet Z LTE");
        addModel("Sony", "SGP311", "Xperia Tablet Z");
        addModel("Sony","C1505","Xperia E");
        addModel("Sony","ST21i","Xperia tipo");
        addModel("Sony","ST21a","Xperia tipo");
        addModel("Sony","ST23i","Xperia miro");
        addModel("Sony","ST23a","Xperia miro");
        addModel("Sony","ST25i","Xperia U");
        addModel("Sony","ST25a","Xperia U");
        addModel("Sony","LT25i","Xperia V");
        addModel("Sony","LT25a","Xperia V");
        addModel("Sony","C6603","Xperia Z");
        addModel("Sony","C6602","Xperia Z");
        addModel("Sony","SO-02E","Xperia Z");
        addModel("Sony","ST26i","Xperia J");
        addModel("Sony","ST26a","Xperia J");
        addModel("Sony","ST27i","Xperia go");
        addModel("Sony","ST27a","Xperia go");
        addModel("Sony","MT27i","Xperia sola");
        addModel("Sony","MT27a","Xperia sola");
        addModel("Sony","LT30p","Xperia Mint");
        addModel("Sony","SO-04D","Xperia GX");
        addModel("Sony","SO-01E","Xperia AX");
        //Sony Ericsson
        addModel("Sony Ericsson","LT28at","Xperia ion");
        // normalizeManufacturer folds several misspellings and a run-together form into this
        // two-word key, including its single internal space.
        addModel("Sony Ericsson","E15a","Xperia X8");
		addModel("Sony Ericsson","LT22i","Xperia P");
		addModel("Sony Ericsson","LT22a","Xperia P");
        addModel("Sony Ericsson","MT11i","Xperia neo V");
        addModel("Sony Ericsson","MT11a","Xperia neo V");
        addModel("Sony Ericsson","MT15i","Xperia neo");
        addModel("Sony Ericsson","MT15a","Xperia neo");
        addModel("Sony Ericsson","MT25i","Xperia neo L");
        addModel("Sony Ericsson","MT25a","Xperia neo L");
        addModel("Sony Ericsson","MK16i","Xperia pro");
        addModel("Sony Ericsson","ST15i","Xperia mini");
        addModel("Sony Ericsson","ST15a","Xperia mini");
        addModel("Sony Ericsson","ST17i","Xperia active");
        addModel("Sony Ericsson","ST17a","Xperia active");
        addModel("Sony Ericsson","ST18i","Xperia ray");
        addModel("Sony Ericsson","ST18a","Xperia ray");
		addModel("Sony Ericsson","ST25i","Xperia U");
        addModel("Sony Ericsson","ST25a","Xperia U");
		// This code is also present in the previous run under the one-word brand. Each copy lives
		// in a different inner map, so editing one name leaves the other unchanged.
		addModel("Sony Ericsson","SK17i","Xperia mini pro");
        addModel("Sony Ericsson","R800a","Xperia Play");
		addModel("Sony Ericsson","R800i","Xperia Play");
		addModel("Sony Ericsson","LT28h","Xperia ion HSPA");
		addModel("Sony Ericsson","LT15i","Xperia Arc");
		addModel("Sony Ericsson","LT15a","Xperia Arc");
        addModel("Sony Ericsson","LT18i","Xperia Arc S");
        addModel("Sony Ericsson","LT18a","Xperia Arc S");
        addModel("Sony Ericsson","LT26i","Xperia S");
        addModel("Sony Ericsson","LT26a","Xperia S");
        addModel("Sony Ericsson","LT26w","Xperia acro S");
        addModel("Sony Ericsson","IS11S","Xperia acro");
        addModel("Sony Ericsson","IS12S","Xperia acro HD");
		addModel("Sony Ericsson","WT19i","Live with Walkman");
		addModel("Sony Ericsson","X10i","Rachael");
        addModel("Sony Ericsson","SO-02C","Xperia acro");
        addModel("Sony Ericsson","SO-03D","Xperia acro HD");
        addModel("Sony Ericsson","SO-03C","Xperia ray");
		addModel("Sony Ericsson","E15i","Xperia X8");
		// The name's capitalisation differs from this code's entry in the previous run. Values are
		// returned exactly as stored, so the case of the result depends on which brand key was
		// used.
		addModel("Sony Ericsson","MT27i","Xperia Sola");
		addModel("Sony Ericsson","U20i","Xperia X10 mini pro");
		addModel("Sony Ericsson","WT19a","Live with Walkman");
        //Panasonic
        addModel("Panasonic","003P","Sweety");
        addModel("Panasonic","P-02E","Eluga X");
        addModel("Panasonic","P-02D","Lumix");
        //Sharp
        addModel("Sharp","DM016SH","Disney Mobile");
        addModel("Sharp","SBM303SH","Aquos Phone Xx mini");
        addModel("Sharp","SHL24","Aquos mini");
        addModel("Sharp","SH-02F","Aquos Phone EX");
        addModel("Sharp","SBM302SH","Aquos Phone Xx");
        addModel("Sharp","SH-01FDQ","Dragon Quest");
        addModel("Sharp","SH-01F","Aquos Phone Zeta");
        addModel("Sharp","SHL23","Aquos Phone Serie");
        addModel("Sharp","SH-10D","Aquos Phone");
        addModel("Sharp","SH-01D","Aquos Phone");
        addModel("Sharp","ISW16SH","Aquos Phone Serie");
        addModel("Sharp","SBM206SH","Aquos Phone Xx");
        addModel("Sharp","SH-08E","Aquos Pad");
        addModel("Sharp","SH-12C","Aquos Phone");
        addModel("Sharp","SH-06D","Aquos Phone Nerv");
        addModel("Sharp","SH-09D","Aquos Phone Zeta");
        addModel("Sharp","SH-02E","Aquos Phone Zeta");
        addModel("Sharp","SH-06E","Aquos Phone Zeta");
        addModel("Sharp","SHL22","Aquos Phone Serie");
        addModel("Sharp","SHL21","Aquos Phone Serie");
        addModel("Sharp","SHT21","Aquos Pad");
        addModel("Sharp","SBM005SH","Galapagos");
        addModel("Sharp","SBM003SH","Galapagos");
        addModel("Sharp","SBM106SH","Aquos Phone Xx");
        //Huawei
        addModel("Huawei","dtab01","dTab");
        // As in every run, lookups here need the model string in its exact case. This run holds
        // both a lower-case and an upper-case spelling of some codes as separate keys.
        addModel("Huawei","U8655-1","Ascend");
        addModel("Huawei","H866C","Ascend Y");
        addModel("Huawei","U8655","Ascend Y200");
        addModel("Huawei","C8812","Ascend");
		addModel("Huawei","Y300-0100","Ascend");
        addModel("Huawei","P6-U06","Ascend P6");
        addModel("Huawei","U9202L-1","Ascend P1 LTE");
        addModel("Huawei","U9508","Honor 2");
        addModel("Huawei","MT1-U06","Ascend Mate");
		addModel("Huawei","U9200","Ascend P1");
		addModel("Huawei","T9200","Ascend P1 TD");
		addModel("Huawei","U8510","Ideos X3");
		addModel("Huawei","u8800","Ideos X5");
		addModel("Huawei","U8800Pro","Ideos X5");
		addModel("Huawei","U8800-51","Impulse 4G");
		addModel("Huawei","U8815","Ascend G300");
		addModel("Huawei","M865C","Ascend II");
		addModel("Huawei","M865","Ascend II");
		addModel("Huawei","U8650","Sonic");
		// The slash is part of one literal key, not a separator between two codes. Neither code
		// alone matches; only the whole text, slash included, finds this name.
		addModel("Huawei","U8220/U8230","Pulse");
		addModel("Huawei","U8665","Fusion 2");
		addModel("Huawei","U8850","Vision");
		addModel("Huawei","U8180","Ideos X1");
		addModel("Huawei","CM980","Evolucion II");
		addModel("Huawei","U8661","Sonic+");
		addModel("Huawei","M886","Mercury");
		addModel("Huawei","S7","IDEOS Slim");
		addModel("Huawei","U8860","Honor");
		addModel("Huawei","U8120","Joy");
		addModel("Huawei","U8600","Spark");
		addModel("Huawei","U8800","Ideos X5");
		addModel("Huawei","U8836D","Ascend G500 pro");
		addModel("Huawei","u8510","Ideos X3");
		// This code is added for the third time in this run. The lower-case spelling just above is
		// a different key, while this line repeats the upper-case key added earlier with the same
		// name, so the table keeps one entry for it.
		addModel("Huawei","U8510","Ideos X3");
        //Rockchip
        addModel("Rockchip","U30GT-H","Cube");
        //Barnes & Noble
        addModel("Barnes & Noble","BNTV600","Nook HD+");
        // The brand string contains spaces and an ampersand. normalizeManufacturer returns exactly
        // this text for several abbreviations and run-together forms, which is how those inputs
        // reach this run.
        addModel("Barnes & Noble","BNTV400","Nook HD");
        addModel("Barnes & Noble","BNTV250","Nook");
        addModel("Barnes & Noble","BNRV200","Nook Color");
		//Sprd
		addModel("Sprd","R5830i","Galaxy Ace");
		//Pantech
		addModel("Pantech","IM-A900S","Vega Secret Up");
        addModel("Pantech","IM-A900K","Vega Secret Up");
		addModel("Pantech","IM-A890L","Vega Secret Note");
        addModel("Pantech","IM-A890S","Vega Secret Note");
        addModel("Pantech","IM-A890K","Vega Secret Note");
		addModel("Pantech","IM-A850K","Vega R3");
		addModel("Pantech","IM-A870K","Vega Iron");
		addModel("Pantech","IM-A880S","Vega LTE-A");
		addModel("Pantech","P9070","Burst");
		addModel("Pantech","IM-A770K","Vega Racer");
		addModel("Pantech","IM-A830L","Vega Racer 2");
		addModel("Pantech","IM-A830K","Vega Racer 2");
        addModel("Pantech","IM-A840S","Vega S5");
        addModel("Pantech","IM-A850L","Vega R3");
		addModel("Pantech","IM-T100K","Vega No 5");
		addModel("Pantech","P9090","Magnus");
        addModel("Pantech","IM-A870S","Vega Iron");
        //Kyocera
        addModel("Kyocera","KYL22","Digno M");
        // A second run for this brand appears near the end of this method. addModel merges both
        // runs into one inner map, so a code from either run resolves under this brand.
        addModel("Kyocera","ISW11K","Digno");
        addModel("Kyocera","KYL21","Digno S");
        addModel("Kyocera","C5170","Hydro");
        addModel("Kyocera","E6710","Torque");
        addModel("Kyocera","C5155","Rise");
        addModel("Kyocera","C5120","Milano");
        addModel("Kyocera","C5121","Milano");
        //YuLong
        addModel("YuLong","5860E","Coolpad Quattro 4G");
        // The brand key mixes upper and lower case. normalizeManufacturer turns any capitalisation
        // of the plain word into this spelling, and without that step a lookup would miss.
        addModel("YuLong","5860S","Coolpad");
        //DmTech
        addModel("DmTech","Tablet 9748DCB","Surfplatta 10");
        //Fujitsu
        addModel("Fujitsu","FJT21","Arrows Tab");
        addModel("Fujitsu","F-02F","Arrows Tab");
        addModel("Fujitsu","301F","Arrows A");
        addModel("Fujitsu","F-01D","Arrows Tab LTE");
        addModel("Fujitsu","FJL22","Arrows Z");
        addModel("Fujitsu","F-06E","Arrows NX");
        addModel("Fujitsu","F-01F","Arrows NX");
        addModel("Fujitsu","F-05D","Arrows X LTE");
        addModel("Fujitsu","F-04E","Arrows V");
        addModel("Fujitsu","F-03D","Arrows Kiss");
        addModel("Fujitsu","F-10D","Arrows X");
        addModel("Fujitsu","F-11D","Arrows Me");
        addModel("Fujitsu","F-12C","Globe-Trotter Classic");
        addModel("Fujitsu","ISW13F","Arrows Z");
        addModel("Fujitsu","ISW11F","Arrows Z");
        addModel("Fujitsu","201F","Arrows A");
        addModel("Fujitsu","101F","Arrows A");
        addModel("Fujitsu","T-01C","Regza Phone");
        addModel("Fujitsu","T-01D","Regza Phone");
        addModel("Fujitsu","T-02D","Regza");
        addModel("Fujitsu","IS04","Regza Phone");
        // This key was put earlier in this run with a different name. This later put overwrites
        // it, so lookups return this line's name.
        addModel("Fujitsu","ISW13F","Regza Phone");
        addModel("Fujitsu","FAR7","Blaze Tablet");
        //PB
        addModel("PB","G100W","Liberty Tab");
        //Mi
        addModel("Mi-A351","Mi-A351","Mi-Fone");
        // Lenovo
        addModel("Lenovo","K910L","Vibe Z");
        // The suffixed code and the unsuffixed code above are listed separately with the same
        // name, because a lookup of the longer code never falls back to the shorter one.
        addModel("Lenovo","K910","Vibe Z");
        addModel("Lenovo","P770","IdeaPhone");
        addModel("Lenovo","A3000-H","IdeaTab");
        addModel("Lenovo","A3000","IdeaTab");
        addModel("Lenovo","A2107","IdeaTab");
        addModel("Lenovo","A1000","IdeaTab");
        addModel("Lenovo","S890","IdeaPhone");
        addModel("Lenovo","S880","IdeaPhone");
        addModel("Lenovo","S560","IdeaPhone");
        addModel("Lenovo","P780","5\" Pro Smartphone");
        //Alps
        addModel("Alps","GT-N7102","Galaxy Note II Dual (clone)");
		// Keys in this run repeat model codes that are also stored under another brand. Because
		// the brand is looked up first, the name from this run, which carries a distinguishing
		// suffix, is returned only when this brand string is passed.
		addModel("Alps","GT-I9500","Galaxy S4 (clone)");
		addModel("Alps","GT-N7100","Galaxy Note 2 (clone)");
		addModel("Alps","H7189","Galaxy Note 2 (clone)");
		addModel("Alps","N7100","Note 2 (clone)");
		addModel("Alps","Micromax A110","Canvas");
		addModel("Alps","GT-l9300","Galaxy S3 (clone)");
		addModel("Alps","BP-I9300","Galaxy S3 (clone)");
		addModel("Alps","Tele2","Tele2fon");
        //IMO
        addModel("IMO","S89","Miracle");
		//Micromax
		addModel("Micromax","A116","Canvas HD");
        //SmartDevices
        addModel("SmartDevices","T30","SmartQ");
        //Fly
        addModel("Fly","IQ441","Radiance");
		addModel("Fly","IQ285","Turbo");
        //Vizio
        addModel("Vizio","VTAB1008","8\" Tablet with WiFi");
        //Casio
        addModel("Casio","CAL21","G\"zOne TYPE-L");
        //Toshiba
        addModel("Toshiba","AT570","REGZA Tablet");
        //KTTech
        addModel("KTTech","KM-S220","Take Tachy");
        addModel("KTTech","KM-E100","Take LTE");
        addModel("KTTech","KM-S330","Take FiT");
        addModel("KTTech","KM-S300","Take HD");
        addModel("KTTech","KM-S120","Take 2");
        addModel("KTTech","EV-F600","Bricks");
        addModel("KTTech","EV-S100","Take");
        addModel("KTTech","EV201-808D","Space");
        addModel("KTTech","EV-W530","Ever");
        addModel("KTTech","EV-W420","Ever Slim Panda");
        addModel("KTTech","EV-W370","Ever Smart TV");
        addModel("KTTech","EV-W270","Ever Mirror Phone");
        addModel("KTTech","EV-K160","Ever Slim Sliding");
        addModel("KTTech","EV-W250","Ever Black Cube");
        //Hisense
        addModel("Hisense","M470BSA","Sero 7 Pro");
        addModel("Hisense","EG98","Smartfren Andromax U2");
		addModel("Hisense","AD683G","Smartfren andro");
        addModel("Hisense","E860","EVDO Smartphone");
        //Prestigio
        addModel("Prestigio","PMP5588C","MultiPad 8.0 HD");
        //Cross
        addModel("Cross","A88","Andromeda");
        addModel("Cross","A18","Andromeda");
        //Manta Multimedia
        addModel("Manta Multimedia","MID08","PowerTab");
        //Thaiway
        addModel("Thaiway","M749","Eye-On Smart Pad");
		//ZWX
		addModel("ZWX","H7500+","Hero");
		addModel("ZWX","ZP980","Zopo");
        //Google
        addModel("Google", "GT-I9505", "Galaxy S4");
        //3Q
        addModel("3Q", "RC9716B", "Surf");
        // Several keys in this run share a name. The map stores one value per key, so equal names
        // on different keys are independent and can be changed one at a time.
        addModel("3Q", "RC9731C", "Q-pad");
        addModel("3Q", "RC0710B", "Q-pad");
        addModel("3Q", "RC0722C", "Surf");
        addModel("3Q", "TS9708B", "Surf 3G");
        addModel("3Q", "LC9704A", "Surf");
        addModel("3Q", "QS0730C", "Q-pad");
        //WayteQ
        addModel("WayteQ","xTAB-100qcr","xTAB");
        //Lava
        addModel("Lava","iris504Q","Iris");
        addModel("Lava","IRIS402","Iris");
        //Intel
        addModel("Intel","BT210","Yolo");
		// Names in this run contain other brand words, but they are plain values. Only the outer
		// brand key decides which run is searched.
		addModel("Intel","BT510","Lava X500");
		addModel("Intel","AZ210A","Xolo X900");
        //Xiaomi
        addModel("Xiaomi","2013023","Red Rice Unicom");
        //Symphony
        addModel("Symphony","W85","Xplorer");
		//Kyocera
        addModel("Kyocera","C5170","Hydro");
		// This run reuses the inner map created by the earlier run for the same brand. Several
		// lines repeat keys with the same names, which leaves those entries unchanged; the others
		// add new codes.
		addModel("Kyocera","C5215","Hydro Edge");
		addModel("Kyocera","C5155","Rise");
        addModel("Kyocera","C5120","Milano");
        addModel("Kyocera","C5121","Milano");
        addModel("Kyocera","M9300","Echo");
        addModel("Kyocera","201K","Honey Bee");
        addModel("Kyocera","101K","Honey Bee");
        addModel("Kyocera","WX06K","Honey Bee");
        addModel("Kyocera","WX04K","Digno Dual");
        addModel("Kyocera","WX10K","Digno Dual 2");
        //Amazon
        addModel("Amazon","KFOT","Kindle Fire");
        // Names in this run embed an escaped double-quote character after a number. As with every
        // value, the text is returned exactly as stored.
        addModel("Amazon","KFTT","Kindle Fire HD 7\"");
        addModel("Amazon","KFJWI","Kindle Fire HD 8.9\"");
        addModel("Amazon","KFJWA","Kindle Fire HD 8.9\" WiFi");
        addModel("Amazon","KFSOWI","Kindle Fire HD 7\"");
        addModel("Amazon","KFTHWA","Kindle Fire HDX 7\"");
        addModel("Amazon","KFTHWI","Kindle Fire HDX 7\" WiFi");
        addModel("Amazon","KFAPWA","Kindle Fire HDX 8.9\"");
        addModel("Amazon","KFAPWI","Kindle Fire HDX 8.9\" WiFi");
        //Malata
        addModel("Malata","SMBA1002","Tablet PC");
        //Oppo
        addModel("Oppo","R8113","Find Piano");
        //Advan
        addModel("Advan","S5","Vandroid");
        //Gionee
        addModel("Gionee","E7","Elife");
        //Nubia
        addModel("Nubia","NX503A","Z5S");
        //OnePlus
        addModel("OnePlus","A0001","One");
        //Unknown
        addModel("Unknown","AN10BG3","Archos Arnova");
        // The brand key here is a literal word, not a missing value. A lookup reaches this run
        // only when the caller passes that exact string as the brand; a null brand finds nothing.
        addModel("Unknown","rk29sdk","Rockchip");
        addModel("Unknown","M901D1","Tablet PC");
        addModel("Unknown","IP700-8GB","Dex");
        addModel("Unknown","754TPC","iView 7\"");
        addModel("Unknown","V812 Core4","Onda 8\" IPS Tablet");
        addModel("Unknown","sdk","Software Development Kit");
        // The lower-case and upper-case forms are separate keys because the inner map compares
        // strings exactly. Both are listed so that either case resolves to the same name.
        addModel("Unknown","SDK","Software Development Kit");
		addModel("Unknown","LT-7009", "Lava 7\" Internet Tablet");
		addModel("Unknown","SC-90JB","Supersonic Matrix MID Tablet");
    }

    /**
     * Returns a canonical brand spelling by running the input through a fixed list of
     * case-insensitive whole-string comparisons, each of which may replace the working value.
     * Input that matches none of them is returned unchanged, original case included. The checks
     * are independent ifs rather than an else-if chain, so a value already rewritten is still
     * tested by every later comparison. A null argument throws NullPointerException at the first
     * comparison, because equalsIgnoreCase is called on it.
     */
    public static String normalizeManufacturer(String manufacturer){
        // Comparisons ignore case, so this check also catches the same words in any
        // capitalisation. The whole string is compared, however, so extra spaces or a trailing
        // word cause a miss.
        if (manufacturer.equalsIgnoreCase("ASUSTeK COMPUTER INC.")){
            manufacturer = "Asus";
        }
        if (manufacturer.equalsIgnoreCase("LG Electronics")){
            manufacturer = "LG";
        }
        if (manufacturer.equalsIgnoreCase("Dell Inc.")){
            manufacturer = "Dell";
        }
        if (manufacturer.equalsIgnoreCase("Wayteq")){
            manufacturer = "WayteQ";
        }
        // Because the checks fall through, a value set by an earlier branch can match here as
        // well. For instance, the result of the first branch equals this literal ignoring case, so
        // it is set to the same text again and the outcome does not change.
        if (manufacturer.equalsIgnoreCase("ASUS")){
            manufacturer = "Asus";
        }
        if (manufacturer.equalsIgnoreCase("GOCLEVER")){
            manufacturer = "Goclever";
        }
        // Several longer literals that begin with the same word each need their own check, since
        // the comparison is on the whole string. A variant with a different trailing token is not
        // rewritten.
        if (manufacturer.equalsIgnoreCase("GOCLEVER TAB R83")){
            manufacturer = "Goclever";
        }
        if (manufacturer.equalsIgnoreCase("GOCLEVER TAB R974")){
            manufacturer = "Goclever";
        }
        if (manufacturer.equalsIgnoreCase("GOCLEVER TAB R975")){
            manufacturer = "Goclever";
        }
        // Only the capitalisation changes here, yet it matters: the table's brand key uses this
        // mixed-case form, and the outer map compares case-sensitively.
        if (manufacturer.equalsIgnoreCase("Yulong")){
            manufacturer = "YuLong";
        }
		if (manufacturer.equalsIgnoreCase("ADVAN_S5A")){
            manufacturer = "Advan";
        }
		// This joined form and the hyphenated form further down both collapse to the short brand
		// key used by the table, which starts with a digit.
		if (manufacturer.equalsIgnoreCase("3Q Qoo")){
            manufacturer = "3Q";
        }
		if (manufacturer.equalsIgnoreCase("i-mobile Tinno")){
            manufacturer = "i-mobile";
        }
		if (manufacturer.equalsIgnoreCase("FIREFLY_MOBILE")){
            manufacturer = "Firefly";
        }
		if (manufacturer.equalsIgnoreCase("TP-LINK")){
            manufacturer = "TP-Link";
        }
		if (manufacturer.equalsIgnoreCase("Gigabyte Technology Co., Ltd.")){
            manufacturer = "Gigabyte";
        }
		if (manufacturer.equalsIgnoreCase("Creative Technology Ltd")){
            manufacturer = "Creative";
        }
		if (manufacturer.equalsIgnoreCase("Intel Corporation")){
            manufacturer = "Intel";
        }
		// This rewrite lengthens the value: the short form becomes the two-word brand key used by
		// the lookup table. No later check matches the two-word result, so it is what the method
		// returns.
		if (manufacturer.equalsIgnoreCase("Manta")){
            manufacturer = "Manta Multimedia";
        }
		if (manufacturer.equalsIgnoreCase("Texas_Instruments_Inc")){
            manufacturer = "Texas Instruments";
        }
		if (manufacturer.equalsIgnoreCase("HTC-Desire")){
            manufacturer = "HTC";
        }
		if (manufacturer.equalsIgnoreCase("HTC desire hd")){
            manufacturer = "HTC";
        }
		if (manufacturer.equalsIgnoreCase("PIPO")){
            manufacturer = "Pipo";
        }
		if (manufacturer.equalsIgnoreCase("ONDA")){
            manufacturer = "Onda";
        }
		if (manufacturer.equalsIgnoreCase("OPPO")){
            manufacturer = "Oppo";
        }
		if (manufacturer.equalsIgnoreCase("MIKI")){
            manufacturer = "Miki";
        }
		if (manufacturer.equalsIgnoreCase("LAVA")){
            manufacturer = "Lava";
        }
		if (manufacturer.equalsIgnoreCase("Alps tinno")){
            manufacturer = "Alps";
        }
		if (manufacturer.equalsIgnoreCase("POLYTRON")){
            manufacturer = "Polytron";
        }
		if (manufacturer.equalsIgnoreCase("WALTON")){
            manufacturer = "Walton";
        }
		if (manufacturer.equalsIgnoreCase("PULID")){
            manufacturer = "Pulid";
        }
		if (manufacturer.equalsIgnoreCase("CROSS A27")){
            manufacturer = "Cross";
        }
		// Two different inputs, this one and the run-together form below, map to the same two-word
		// spelling. A further variant needs another if with the same target.
		if (manufacturer.equalsIgnoreCase("CHERRY")){
            manufacturer = "Cherry Mobile";
        }
		if (manufacturer.equalsIgnoreCase("CherryMobile")){
            manufacturer = "Cherry Mobile";
        }
		if (manufacturer.equalsIgnoreCase("ADVAN")){
            manufacturer = "Advan";
        }
		if (manufacturer.equalsIgnoreCase("3-Q")){
            manufacturer = "3Q";
        }
		if (manufacturer.equalsIgnoreCase("NVIDIA")){
            manufacturer = "NVidia";
        }
		// Only this exact abbreviation, in any case, maps to the full brand. The full brand word
		// in a different capitalisation has no check and passes through as given, and it then
		// misses the table's brand key because those keys are case-sensitive.
		if (manufacturer.equalsIgnoreCase("MOTO")){
            manufacturer = "Motorola";
        }
		if (manufacturer.equalsIgnoreCase("FUJITSU MOBILE COMMUNICATIONS LIMITED")){
            manufacturer = "Fujitsu";
        }
		if (manufacturer.equalsIgnoreCase("FUJITSU")){
            manufacturer = "Fujitsu";
        }
		if (manufacturer.equalsIgnoreCase("KYOCERA")){
            manufacturer = "Kyocera";
        }
		if (manufacturer.equalsIgnoreCase("KYOCERA Corporation")){
            manufacturer = "Kyocera";
        }
		if (manufacturer.equalsIgnoreCase("PANASONIC")){
            manufacturer = "Panasonic";
        }
		if (manufacturer.equalsIgnoreCase("SHARP")){
            manufacturer = "Sharp";
        }
		if (manufacturer.equalsIgnoreCase("TOSHIBA")){
            manufacturer = "Toshiba";
        }
		if (manufacturer.equalsIgnoreCase("HUAWEI")){
            manufacturer = "Huawei";
        }
		if (manufacturer.equalsIgnoreCase("NIKON")){
            manufacturer = "Nikon";
        }
		if (manufacturer.equalsIgnoreCase("LENOVO")){
            manufacturer = "Lenovo";
        }
		if (manufacturer.equalsIgnoreCase("GPLUS")){
            manufacturer = "GPlus";
        }
		if (manufacturer.equalsIgnoreCase("GIGABYTE")){
            manufacturer = "Gigabyte";
        }
		if (manufacturer.equalsIgnoreCase("EMDOOR")){
            manufacturer = "Emdoor";
        }
		if (manufacturer.equalsIgnoreCase("GIONEE")){
            manufacturer = "Gionee";
        }
		if (manufacturer.equalsIgnoreCase("PANTECH")){
            manufacturer = "Pantech";
        }
        // Inputs of this spelling, in any case, become the two-letter key. The new value then also
        // matches the two-letter check just below, which sets the same text.
        if (manufacturer.equalsIgnoreCase("LGE")) {
            manufacturer = "LG";
        }
        if (manufacturer.equalsIgnoreCase("Lg")) {
            manufacturer = "LG";
        }
        if (manufacturer.equalsIgnoreCase("Lge")) {
            manufacturer = "LG";
        }
        if (manufacturer.equalsIgnoreCase("Zte")) {
            manufacturer = "ZTE";
        }
        if (manufacturer.equalsIgnoreCase("Samsng")) {
            manufacturer = "Samsung";
        }
        if (manufacturer.equalsIgnoreCase("Samsung GT-N7100")) {
            manufacturer = "Samsung";
        }
        if (manufacturer.equalsIgnoreCase("Samsung GT-I9500")) {
            manufacturer = "Samsung";
        }
        // Any capitalisation of the plain brand word is mapped to the table's spelling here. This
        // matters because getMarketingName compares brands exactly. The checks around it catch
        // misspellings and strings that have a model code appended.
        if (manufacturer.equalsIgnoreCase("SAMSUNG")) {
            manufacturer = "Samsung";
        }
        if (manufacturer.equalsIgnoreCase("Samsung Galaxy S V")) {
            manufacturer = "Samsung";
        }
        if (manufacturer.equalsIgnoreCase("Smasung")) {
            manufacturer = "Samsung";
        }
		if (manufacturer.equalsIgnoreCase("S.LSI Division, Samsung Electronics Co., Ltd.")) {
            manufacturer = "Samsung";
        }
        // The misspelled and run-together forms handled in this group all converge on the two-word
        // spelling with a single space, which is the brand key used in the table.
        if (manufacturer.equalsIgnoreCase("Sonyericsson")) {
            manufacturer = "Sony Ericsson";
        }
        if (manufacturer.equalsIgnoreCase("Sony Erricson")) {
            manufacturer = "Sony Ericsson";
        }
        if (manufacturer.equalsIgnoreCase("Sh!tEricsson")) {
            manufacturer = "Sony Ericsson";
        }
        if (manufacturer.equalsIgnoreCase("Sh!t Ericsson")) {
            manufacturer = "Sony Ericsson";
        }
        if (manufacturer.equalsIgnoreCase("Rony Ericsson")) {
            manufacturer = "Sony Ericsson";
        }
        if (manufacturer.equalsIgnoreCase("Sony Ericson")) {
            manufacturer = "Sony Ericsson";
        }
        if (manufacturer.equalsIgnoreCase("CROSS")) {
            manufacturer = "Cross";
        }
        if (manufacturer.equalsIgnoreCase("FUJITSU TOSHIBA MOBILE COMMUNICATIONS LIMITED")) {
            manufacturer = "Fujitsu";
        }
        if (manufacturer.equalsIgnoreCase("Dell Inc.")) {
            manufacturer = "Dell";
        }
        if (manufacturer.equalsIgnoreCase("DELL")) {
            manufacturer = "Dell";
        }
        if (manufacturer.equalsIgnoreCase("Dell Inc.")) {
            manufacturer = "Dell";
        }
        if (manufacturer.equalsIgnoreCase("TABULET")) {
            manufacturer = "Tabulet";
        }
        if (manufacturer.equalsIgnoreCase("Sony Xperia")) {
            manufacturer = "Sony";
        }
        if (manufacturer.equalsIgnoreCase("MODECOM")) {
            manufacturer = "Modecom";
        }
		if (manufacturer.equalsIgnoreCase("YIFANG")) {
            manufacturer = "Yifang";
        }
		// The rewrite keeps the trailing model token inside the brand value and changes only
		// letter case, so the result still contains a space and a model code.
		if (manufacturer.equalsIgnoreCase("CHUWI V99")) {
            manufacturer = "Chuwi V99";
        }
		if (manufacturer.equalsIgnoreCase("DMTECH")) {
            manufacturer = "DmTech";
        }
		// Several abbreviations and joined forms of the same brand are folded into the spaced form
		// with an ampersand. Because the comparison is on the whole string, an abbreviation
		// followed by other text is not caught.
		if (manufacturer.equalsIgnoreCase("Barnes&Noble")) {
            manufacturer = "Barnes & Noble";
        }
		if (manufacturer.equalsIgnoreCase("BarnesAndNoble")) {
            manufacturer = "Barnes & Noble";
        }
		if (manufacturer.equalsIgnoreCase("BN")) {
            manufacturer = "Barnes & Noble";
        }
		if (manufacturer.equalsIgnoreCase("Bn")) {
            manufacturer = "Barnes & Noble";
        }
		if (manufacturer.equalsIgnoreCase("BN LLC")) {
            manufacturer = "Barnes & Noble";
        }
		if (manufacturer.equalsIgnoreCase("Ibm")) {
            manufacturer = "IBM";
        }
		if (manufacturer.equalsIgnoreCase("ASSISTANT")) {
            manufacturer = "Assistant";
        }
		if (manufacturer.equalsIgnoreCase("ELIYA")) {
            manufacturer = "Eliya";
        }
		if (manufacturer.equalsIgnoreCase("CASIO")) {
            manufacturer = "Casio";
        }
		if (manufacturer.equalsIgnoreCase("CASIO COMPUTER CO., LTD.")) {
            manufacturer = "Casio";
        }
		if (manufacturer.equalsIgnoreCase("JIAYU")) {
            manufacturer = "Jiayu";
        }
		if (manufacturer.equalsIgnoreCase("MINIX")) {
            manufacturer = "Minix";
        }
		// This rewrite expands a short code into a longer hyphenated name. The table has no run
		// for the result, so getMarketingName returns an empty string for any model under it.
		if (manufacturer.equalsIgnoreCase("HP")) {
            manufacturer = "Hewlett-Packard";
        }
		if (manufacturer.equalsIgnoreCase("VIMICRO")) {
            manufacturer = "Vimicro";
        }
		if (manufacturer.equalsIgnoreCase("Dell Inc")) {
            manufacturer = "Dell";
        }
		// The vertical bar is an ordinary character here, because equalsIgnoreCase does a literal
		// comparison, not pattern matching.
		if (manufacturer.equalsIgnoreCase("My|phone")) {
            manufacturer = "MyPhone";
        }
		if (manufacturer.equalsIgnoreCase("Sony Corporation")) {
            manufacturer = "Sony";
        }
		if (manufacturer.equalsIgnoreCase("AIRIS")) {
            manufacturer = "Airis";
        }
		if (manufacturer.equalsIgnoreCase("WEXLER")) {
            manufacturer = "Wexler";
        }
		if (manufacturer.equalsIgnoreCase("SMALLART")) {
            manufacturer = "Smallart";
        }
		if (manufacturer.equalsIgnoreCase("MEDION")) {
            manufacturer = "Medion";
        }
		if (manufacturer.equalsIgnoreCase("HKPHONE")) {
            manufacturer = "HKphone";
        }
        // Returns the last value assigned, or the argument itself when no check matched. The
        // result is not trimmed, so leading or trailing spaces on the input defeat every
        // comparison and come back unchanged.
        return manufacturer;
    }

    /**
     * Strips a leading brand from a model string, comparing case-insensitively, then trims spaces
     * and drops at most one hyphen or underscore. With brand "XY", the model "xy-100" gives "100",
     * and "XY _ 100" gives "100" (trim, drop the underscore, trim again). "XY--100" gives "-100"
     * because only one separator is removed, and "XYZ100" gives "Z100" because no word boundary is
     * required. A null argument throws NullPointerException at the length calls.
     */
    public static String removeBrandPrefix(String model, String brand) {
        // Requiring the brand to be strictly shorter keeps the substring below in range. It also
        // means a model equal in length to the brand, such as "XY" with brand "XY", is returned
        // unchanged instead of becoming empty, and a shorter model is returned as is.
        if (brand.length() < model.length()) {
            // Both sides are lower-cased with the default locale before the first brand-length
            // characters are compared. A mismatch leaves the model untouched.
            if (model.substring(0, brand.length()).toLowerCase().equals(brand.toLowerCase())) {
                String postBrand = model.substring(brand.length()).trim();
                // The isEmpty guard is needed because a model made of the brand followed only by
                // spaces, such as "XY  ", trims to an empty string, and charAt(0) on it would
                // throw StringIndexOutOfBoundsException. In that case the method returns an empty
                // string.
                if (!postBrand.isEmpty() && ((postBrand.charAt(0) == '-') || (postBrand.charAt(0) == '_'))) {
                    postBrand = postBrand.substring(1).trim();
                }
                // The model is replaced even when nothing but a separator followed the brand, so
                // "XY-" with brand "XY" yields an empty string.
                model = postBrand;
            }
        }
        return model;
    }

    /**
     * Looks up the display name for a model code under a brand, taking the model first and the
     * brand second, the reverse of addModel's order. Both strings must match stored keys exactly,
     * so the brand must be in the table's spelling, such as normalizeManufacturer's output for the
     * variants it knows. An unknown brand or model gives an empty string rather than null. A null
     * brand or model also gives an empty string, since HashMap accepts null keys in lookups.
     */
    public static String getMarketingName(String model, String brand) {
        // Lazy initialisation: the first call builds every entry, and later calls only read the
        // stored table.
        if (modelsByBrand == null){
            populateModels();
        }
        // An unknown brand returns here early, which also keeps the get on the next line from
        // returning null and throwing when containsKey is called on its result.
        if (!modelsByBrand.containsKey(brand)) {
            return "";
        }
        // containsKey followed by get looks the model up twice. The empty-string fallback below
        // keeps the result a string rather than null for an unknown model.
        if (modelsByBrand.get(brand).containsKey(model)) {
            return modelsByBrand.get(brand).get(model);
        }
        return "";
    }
    /**
     * Returns the version name of an Android release number, such as "4.4.2" gives "KitKat" and
     * "15" gives "Vanilla Ice Cream", or an empty string for an unknown release.
     */
    public static String getReleaseName(String release) {
        // Release prefixes in scan order. Older releases are listed as major.minor pairs, and
        // later ones as bare major numbers that cover every minor release under them. The array is
        // rebuilt on each call.
        String[][] names = {
                {"1.5", "Cupcake"}, {"1.6", "Donut"}, {"2.0", "Eclair"}, {"2.1", "Eclair"},
                {"2.2", "Froyo"}, {"2.3", "Gingerbread"}, {"3", "Honeycomb"},
                {"4.0", "Ice Cream Sandwich"}, {"4.1", "Jelly Bean"}, {"4.2", "Jelly Bean"},
                {"4.3", "Jelly Bean"}, {"4.4", "KitKat"}, {"5", "Lollipop"}, {"6", "Marshmallow"},
                {"7", "Nougat"}, {"8", "Oreo"}, {"9", "Pie"}, {"10", "Quince Tart"},
                {"11", "Red Velvet Cake"}, {"12", "Snow Cone"}, {"13", "Tiramisu"},
                {"14", "Upside Down Cake"}, {"15", "Vanilla Ice Cream"},
        };
        // Scans in array order and returns on the first match. Under the dotted-prefix rule no two
        // entries can match the same release, so the order affects only how long the scan takes.
        for (String[] name : names) {
            // A release matches an entry when it is that exact text or starts with it followed by
            // a dot: "4.4.4" hits "4.4", "3.2" hits "3", and "5.1.1" hits "5". Requiring the dot
            // stops "4.10" from matching "4.1" and "1.50" from matching "1.5", so both return an
            // empty string. So do "4" and "2", because no entry is a bare 4 or 2. A null release
            // throws NullPointerException on the equals call.
            if (release.equals(name[0]) || release.startsWith(name[0] + ".")) {
                return name[1];
            }
        }
        // Reached for empty, unrecognised or higher release strings such as "16" or "", so callers
        // get an empty string rather than null.
        return "";
    }

    /**
     * Adds one brand, model and name triple, creating the brand's inner map on first use. It
     * relies on populateModels having already assigned modelsByBrand. An existing model key under
     * the same brand has its name overwritten, which is why the order of calls in populateModels
     * decides duplicates.
     */
    private static void addModel(String brand, String model, String name){
        HashMap<String, String> modelsForBrand;
        // Checking for the brand first avoids creating a second inner map for a brand whose
        // entries appear in more than one run, which would discard the first run's entries.
        if (modelsByBrand.containsKey(brand)){
            modelsForBrand = modelsByBrand.get(brand);
        }else{
            modelsForBrand = new HashMap<String, String>();
            // The new inner map is stored before any model is put into it. Because it is the same
            // object, the put below is visible through the outer map.
            modelsByBrand.put(brand, modelsForBrand);
        }
        // HashMap.put replaces any previous name for this model without raising an error, so
        // nothing here reports that a key was already present.
        modelsForBrand.put(model,name);
    }
}
