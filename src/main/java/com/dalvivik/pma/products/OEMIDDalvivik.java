/*
 * Fills the identity fields for one of several product types: names, empty kill dates, splash
 * lines, the splash image, and the wireless and power-cart options. It then adds a Java version
 * line, the frame icon and iD. Type 1 is mapped to 6 first, and any type with no branch of its own
 * uses the final branch. Each branch writes its lines through the shared index i, pre-incremented,
 * so the Java version line lands right after the last line written.
 */
package com.dalvivik.pma.products;

class OEMIDDalvivik extends OEMIdentify
{

    @Override
    public void init(int productType)
    {
        // Each branch leaves i on its last written line. Most branches write four lines, so the
        // Java line goes to index 4.
        int i = 0;

        adminName = "PrintNet Enterprise";
        atkName = "Advanced Tool Kit";
        odvmgrName = "ODV Data Manager";
        odvrfidmgrName = "EPC Data Manager";
        epcdUtilName = "MyEPC";
        pneBasicName = "PrintNet Enterprise Auto ID";

        // ready to ship - no time bombs:
        adminKillDate = "";
        atkKillDate = "";
        odvmgrKillDate = "";
        epcdmgrKillDate = "";
        epcdUtilityKillDate = "";
        pneBasicKillDate = "";
        pneAdvKillDate = "";

        // product type 1 is shown as type 6
        if (productType == 1)
            productType = 6;

        // Types are routed as 0, 2, 4, 5, 6 (including a remapped 1) and 7, and anything else,
        // such as 3, 8 or -1, goes to the final branch.
        if (productType == 0)
        {
            // admin name
            if (adminKillDate.length() > 0)
                this.splashText[i] = adminName + " (Time Limited Beta Software)";
            else
                this.splashText[i] = adminName;

            // version info
            this.splashText[++i] = "Version 3.11A, 19-Apr-07, P/N 368144";

            // copyright
            this.splashText[++i] = "Copyright (C) 1998,2019 Acme Label Works Ltd.";
            this.splashText[++i] = "All Rights Reserved";

            // graphic name
            imageName = "/com/dalvivik/pma/images/ppmsplash.jpg";

            // product info, need to do this per product
            setWirelessOption(true);
            // Types 0, 2, 4, 6, 7 and the final branch all turn both options on.
            setPowerCartOption(true);
        }
        else if (productType == 2)
        {
            // admin name
            if (odvmgrKillDate.length() > 0)
                this.splashText[i] = odvmgrName + " (Time Limited Beta Software)";
            else
                this.splashText[i] = odvmgrName;

            // version info
            this.splashText[++i] = "Version 3.11A, 19-Apr-07, P/N 368146";

            // copyright
            this.splashText[++i] = "Copyright (C) 1998,2019 Acme Label Works Ltd.";
            this.splashText[++i] = "All Rights Reserved";

            // graphic name
            imageName = "/com/dalvivik/pma/images/odvsplash.jpg";

            // product info, need to do this per product
            setWirelessOption(true);
            setPowerCartOption(true);
        }
        else if (productType == 4)
        {
            // admin name
            if (epcdmgrKillDate.length() > 0)
                this.splashText[i] = odvrfidmgrName + " (Time Limited Beta Software)";
            else
                this.splashText[i] = odvrfidmgrName;

            // version info
            this.splashText[++i] = "Version 3.11A, 19-Apr-07, P/N 368147";

            // copyright
            this.splashText[++i] = "Copyright (C) 1998,2019 Acme Label Works Ltd.";
            this.splashText[++i] = "All Rights Reserved";

            // graphic name
            imageName = "/com/dalvivik/pma/images/epcsplash.jpg";

            // product info, need to do this per product
            setWirelessOption(true);
            setPowerCartOption(true);
        }
        else if (productType == 5)
        {
            // admin name
            if (epcdUtilityKillDate.length() > 0)
                this.splashText[i] = epcdUtilName + " (Time Limited Beta Software)";
            else
                this.splashText[i] = epcdUtilName;

            // version info
            this.splashText[++i] = "Version 3.11A, 19-Apr-07, P/N 368148";

            // copyright
            this.splashText[++i] = "Copyright (C) 1998,2019 Acme Label Works Ltd.";
            this.splashText[++i] = "All Rights Reserved";

            // graphic name
            imageName = "/com/dalvivik/pma/images/myEPCSplash.jpg";

            // product info, no options for this one
            setWirelessOption(false);
            // This is the only branch that turns both options off.
            setPowerCartOption(false);
        }
        else if (productType == 6)
        {
            // admin name
            if (pneBasicKillDate.length() > 0)
                this.splashText[i] = pneBasicName + " (Time Limited Beta Software)";
            else
                this.splashText[i] = pneBasicName;

            // version info
            this.splashText[++i] = "Version 5.06E, 07-Apr-25, P/N P302130";

            // copyright
            this.splashText[++i] = "Copyright (C) 2025 Acme Label Works Group, Co.";
            this.splashText[++i] = "All Rights Reserved";

            // graphic name
            imageName = "/com/dalvivik/pma/images/pneSuiteSplash.jpg";

            // product info
            setWirelessOption(true);
            setPowerCartOption(true);
        }
        else if (productType == 7)
        {
            // admin name
            if (pneAdvKillDate.length() > 0)
                this.splashText[i] = pneBasicName + " (Time Limited Beta Software)";
            else
                this.splashText[i] = "Version 5.06E, 07-Apr-25, P/N P302129";

            // copyright
            this.splashText[++i] = "Copyright (C) 2025 Acme Label Works Group, Co.";
            // This branch writes three lines, not four, leaving i at 2, so the Java version line
            // goes to index 3.
            this.splashText[++i] = "All Rights Reserved";

            // graphic name
            imageName = "/com/dalvivik/pma/images/pneAutoIDSplash.jpg";

            // product info
            setWirelessOption(true);
            setPowerCartOption(true);
        }
        else
        // ATK
        {
            // admin name
            if (atkKillDate.length() > 0)
                this.splashText[i] = atkName + " (Time Limited Beta Software)";
            else
                this.splashText[i] = atkName;

            // version info
            this.splashText[++i] = "Version 3.11A, 19-Apr-07, P/N 368145";

            // copyright
            this.splashText[++i] = "Copyright (C) 1998,2019 Acme Label Works Ltd.";
            // This branch is reached by type 3, any type above 7 and any negative type.
            this.splashText[++i] = "All Rights Reserved";

            // graphic name
            imageName = "/com/dalvivik/pma/images/atksplash.jpg";

            // product info, need to do this per product
            setWirelessOption(true);
            setPowerCartOption(true);
        }

        // get java version
        this.splashText[++i] = "Java Version: " + System.getProperty("java.version");

        // frame icon
        iconName = "/com/dalvivik/pma/images/frameicon.gif";

        // iD is set to 0 at the end of every call, whatever the type.
        iD = 0;
    } // init
} // class OEMIDDalvivik
