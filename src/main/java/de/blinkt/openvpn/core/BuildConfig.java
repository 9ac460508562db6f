package de.blinkt.openvpn.core;

public final class BuildConfig {
    public static final String firstConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 44848, (byte) 52834, (byte) 823, (byte) 47839333, (byte) 313, (byte) 465328180, (byte) 23606071, (byte) 3940, (byte) 4152, (byte) 119142, (byte) 562, (byte) 97, (byte) 1822558049, (byte) 50409781, (byte) 17977, (byte) 815671, (byte) 245954868, (byte) 4749155, (byte) 671545, (byte) 1894, (byte) 11712056, (byte) 51, (byte) 3681593, (byte) 32029239, (byte) 54369, (byte) 37734, (byte) 3792436, (byte) 265825, (byte) 50, (byte) 1722160, (byte) 1589, (byte) 49};
            return new java.lang.String(buffer);
        }
    }.toString();
    public static final String secondConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 1188197, (byte) 10870, (byte) 107892, (byte) 319333, (byte) 3270507, (byte) 18274, (byte) 613, (byte) 80689, (byte) 12917, (byte) 1000149111, (byte) 112, (byte) 21296, (byte) 10105, (byte) 33914};
            return new java.lang.String(buffer);
        }
    }.toString();
    public static final String thirdConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 753892967, (byte) 28492, (byte) 60213, (byte) 24653, (byte) 44658, (byte) 564, (byte) 80, (byte) 739554124, (byte) 819, (byte) 16336996, (byte) 125774, (byte) 199535, (byte) 196548673, (byte) 16194392};
            return new java.lang.String(buffer);
        }
    }.toString();
    public static final String fourthConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 3722603, (byte) 257585, (byte) 89, (byte) 221007, (byte) 76943687, (byte) 3169621, (byte) 74, (byte) 56, (byte) 26478, (byte) 47774264, (byte) 12850, (byte) 397872, (byte) 27270996, (byte) 2423};
            return new java.lang.String(buffer);
        }
    }.toString();
    public static final String fifthConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 1219291960, (byte) 403544658, (byte) 542599027, (byte) 8009, (byte) 72809522, (byte) 10291, (byte) 243252, (byte) 4981, (byte) 8442997, (byte) 42852, (byte) 48, (byte) 3470709, (byte) 337, (byte) 403767};
            return new java.lang.String(buffer);
        }
    }.toString();
    public static final String sixthConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 21457739, (byte) 7250, (byte) 95492933, (byte) 3649, (byte) 134658102, (byte) 288273786, (byte) 211000, (byte) 443761530, (byte) 116309, (byte) 244307, (byte) 17626194, (byte) 91441, (byte) 602420, (byte) 1360987497};
            return new java.lang.String(buffer);
        }
    }.toString();
    public static final String seventhConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 23922, (byte) 13925, (byte) 3708517, (byte) 58975095, (byte) 102503, (byte) 21779046, (byte) 7799908, (byte) 205171, (byte) 4250165, (byte) 1229175, (byte) 102792244, (byte) 5223, (byte) 282030438, (byte) 7522, (byte) 678379379, (byte) 65643316, (byte) 1936503, (byte) 3381, (byte) 8275048, (byte) 42854, (byte) 222052, (byte) 237422, (byte) 39061864, (byte) 21602917, (byte) 53, (byte) 2394166, (byte) 63424616, (byte) 1639402599, (byte) 3939694, (byte) 1380, (byte) 278376, (byte) 372};
            return new java.lang.String(buffer);
        }
    }.toString();
    public static final String eighthConfigString = new Object() {
        @Override
        public String toString() {
            byte[] buffer = new byte[]{(byte) 1431675, (byte) 15650, (byte) 23417205, (byte) 45938, (byte) 876, (byte) 401267, (byte) 19386914, (byte) 60218, (byte) 347, (byte) 3928354, (byte) 440424, (byte) 18036, (byte) 1352084340, (byte) 6000, (byte) 113883507, (byte) 18060602, (byte) 371271983, (byte) 598664495, (byte) 611, (byte) 182901, (byte) 2416, (byte) 21060654, (byte) 433267305, (byte) 2030192, (byte) 83101800, (byte) 97945455, (byte) 110, (byte) 14437, (byte) 240663655, (byte) 59749, (byte) 1153140, (byte) 46, (byte) 2056550, (byte) 23824761, (byte) 122536297, (byte) 42799, (byte) 804449, (byte) 1856368, (byte) 58729, (byte) 84783, (byte) 255266, (byte) 404524, (byte) 8118818, (byte) 92704616, (byte) 3956, (byte) 78964, (byte) 614284912, (byte) 12857459, (byte) 9662522, (byte) 205768751, (byte) 640718383, (byte) 1600098, (byte) 361, (byte) 368, (byte) 419374, (byte) 3937, (byte) 1054702446, (byte) 100, (byte) 1321694834, (byte) 367, (byte) 32433257, (byte) 27492, (byte) 231523, (byte) 3183, (byte) 110, (byte) 51310, (byte) 3962981, (byte) 1016310371, (byte) 6260, (byte) 1326, (byte) 5734, (byte) 178618745, (byte) 3689, (byte) 47, (byte) 609, (byte) 294768, (byte) 6757225, (byte) 47, (byte) 4888354, (byte) 300, (byte) 536298530, (byte) 7111528, (byte) 18548, (byte) 74072948, (byte) 242337136, (byte) 115, (byte) 60571450, (byte) 99636527, (byte) 30541103, (byte) 27337060, (byte) 2210409, (byte) 142450, (byte) 3429, (byte) 214627, (byte) 3879796, (byte) 2662, (byte) 1040049761, (byte) 8563, (byte) 71028, (byte) 818967395, (byte) 2671, (byte) 365, (byte) 1344558, (byte) 11892, (byte) 3184751, (byte) 481541744, (byte) 5423, (byte) 7521, (byte) 7181168, (byte) 231017, (byte) 559, (byte) 107146530, (byte) 44, (byte) 114722, (byte) 358248, (byte) 1417588, (byte) 7284, (byte) 518512, (byte) 3699, (byte) 1338, (byte) 47, (byte) 149807, (byte) 409729889, (byte) 111715184, (byte) 873, (byte) 64509742, (byte) 2420, (byte) 4705, (byte) 1565135472, (byte) 12338, (byte) 947302, (byte) 598130, (byte) 8293, (byte) 426341, (byte) 302, (byte) 124014, (byte) 357, (byte) 2676, (byte) 815, (byte) 46278753, (byte) 14120304, (byte) 108649, (byte) 218630447, (byte) 6625570, (byte) 135517, (byte) 465533};
            return new java.lang.String(buffer);
        }
    }.toString();
}
