/*
 * Converts between numeric intention levels and letters, and maps a 1-based source code to an
 * entry of a string-array resource.
 */
package com.quamevik.sellhousemanager.util;

import android.content.Context;

import com.quamevik.sellhousemanager.R;

public class HttpDictionary {

    public static String getIntentionLevel(int index){
        // Level 1 maps to 'A' (code 65) and level 2 to 'B'; parseIntentionLevel reverses this from
        // the first non-blank character.
        char a = (char) (65+index-1);
        return String.valueOf(a);
    }

    public static int parseIntentionLevel(String text){
        char charAt = text.trim().charAt(0);
        return charAt-65+1;
    }

    public static String getPeopleSource(Context context, int sourceCode) {
        String peopleSource = "";
        // Codes are 1-based, so code 1 reads array entry 0; a code of 0 or below returns an empty
        // string.
        if (sourceCode >= 1) {
            String[] people_soures = context.getResources().getStringArray(R.array.people_souce);
            peopleSource = people_soures[sourceCode - 1];
        }
        return peopleSource;
    }


}
