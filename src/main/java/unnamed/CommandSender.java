package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CommandSender {
    
    public static void sendAlias(String alias, int type) {
        if(!Connection.isConnected()) return;
        String cmd = aliases.get(alias);
        if(cmd == null) {
            AppLogger.log(strings[20]);
            return;
        }
        sendPrefixed(cmd, type);
    }
    
    public static void sendRaw(String content, int type) {
        sendPrefixed("" + content, type);
    }
    
    private static int sendPrefixed(String content, int type) {
        char marker = ActionTypes.markerOf(type);
        if(marker == ' ')
            marker = 'T';
        else if(marker == '?')
            marker = 'M';
        return Connection.send(marker + content);
    }
    
    private static final String[] strings = decodeStrings(new String[] {
                    "×^¼<¦1",
                    "",
                    "À'.ý!cÒ¦Íó<.", "FÊTó!À",
                    "7$!\\",
                    "7;Ì­R",
                    "À%æÈS1",
                    "7<&^",
                    "6(ÒÃ",
                    "61Íª",
                    "1.ÞW&Ú|¡2&¦Æ°%\\",
                    "Ø&ÈÌW>Ñ@*çÈ-",
                    "À>Ý¤x9Ói×q+ÝÆã(õÝÂQòÁ<",
                    "×CìÂ{â<ûÊå`öSÎé;æÃÂ\u0017+¦Ì</1Úù×\u0010vÄµÀÍ­{u¹öëÊ",
                    "ÖQñ¾=",
                    "õéÖ\u001eFÛ©É",
                    "&\u000eË¦Ã³&&á/\u007f×:öPÈ",
                    "õì¬)eÚ\u001a",
                    "\u001aá³ÞêC¶ØQò¦!a*â«J[<;",
                    "\\ÐÃ|Óò\u0013§½ôÆûl´S\u0007oÊá\"\u001eqêÚnÐð",
                    "ô%°n÷kà8èNÌk<",
                    "Äíç­¾:ôÝ¥Ô¸8­ê­\\Â",
                    "¦¨%n\u0011tL³¨$¾§&\u000er©°öÛp djêrþÝùᬬêwÇuý»ÝóK",
                    "q4C×f¦öÛ5\u0011ÐEEÙ¨§0ÜwIÊÇÀóÈ©ÂÆç¤"
    }, new int[] {30, 0, 69, 46, 91, 54, 96, 19, 64, 85, 75, 115, 38, 33, 83, 12, 95, 28, 14, 118, 11, 122, 57, 72}
    );
    private static Map<String, String> aliases;
    // alias/command pairs
    private static String[] pairs = new String[] {
            strings[7], "",
            strings[1], "",
            strings[13], "",
            strings[14], "",
            strings[12], "",
            strings[17], "",
            strings[10], "",
            strings[5], "",
            strings[8], "",
            strings[19], strings[22 ], strings[23],
            strings[3],
            strings[9],
            strings[15],
            strings[21],
            strings[4],
            strings[18],
            strings[2],
            strings[16],
            strings[6],
            strings[0],
            strings[11]
    };


    private static char[] decodeChars(String s) {
        char r[] = s.toCharArray();
        if (r.length < 2) {
            r[0] ^= 114;
        }
        return r;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(int key, char[] r) {
        int len = r.length, i = 0;
        while (len > i) {
            switch (i % 7) {
                case 0:
                    r[i] ^= (key ^ 30);
                    break;
                case 1:
                    r[i] ^= (key ^ 107);
                    break;
                case 2:
                    r[i] ^= (key ^ 95);
                    break;
                case 3:
                    r[i] ^= (key ^ 86);
                    break;
                case 4:
                    r[i] ^= (key ^ 3);
                    break;
                case 5:
                    r[i] ^= (key ^ 122);
                    break;
                default:
                    r[i] ^= (key ^ 114);
                    break;
            }
            i++;
        }
        return new String(r).intern();
    }

    private static String[] decodeStrings(String r[], int key[]) {
        int len = key.length, i = 0;
        while (len > i) {
            r[i] = decodeString(key[i], decodeChars(r[i]));
            i = i + 1;
        }
        return r;
    }

    static {
        aliases = new HashMap<>();
        for(int i = 0; i < pairs.length - 1; i += 2)
            aliases.put(pairs[i], pairs[i+1]);
    }
}
