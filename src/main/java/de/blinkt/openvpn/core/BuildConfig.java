package de.blinkt.openvpn.core;

public final class BuildConfig {

    public static final String firstValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 49, (byte) 36733026, (byte) 9131315, (byte) 119741238, (byte) 855353, (byte) 5686,
                    (byte) 367717, (byte) 111203, (byte) 3686, (byte) 35893, (byte) 102, (byte) 86579, (byte) 4087394,
                    (byte) 40500, (byte) 56, (byte) 660025, (byte) 1518050361, (byte) 22326069, (byte) 818,
                    (byte) 354204262, (byte) 6343478, (byte) 199990, (byte) 858646118, (byte) 7480, (byte) 70414899,
                    (byte) 100, (byte) 15723314, (byte) 81202744, (byte) 816, (byte) 55214437, (byte) 1668409,
                    (byte) 306};
            return new String(arr);
        }
    }.toString();

    public static final String secondValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 106308965, (byte) 118, (byte) 2027892, (byte) 576705893, (byte) 8830059, (byte) 4194,
                    (byte) 8037, (byte) 305, (byte) 15733, (byte) 91746423, (byte) 2928, (byte) 13872, (byte) 11641,
                    (byte) 9082};
            return new String(arr);
        }
    }.toString();

    public static final String thirdValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 11593575, (byte) 70678860, (byte) 265115445, (byte) 34893, (byte) 370, (byte) 12203572,
                    (byte) 449104, (byte) 6580044, (byte) 112947, (byte) 356, (byte) 590, (byte) 82543,
                    (byte) 188486721, (byte) 64088};
            return new String(arr);
        }
    }.toString();

    public static final String fourthValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 107, (byte) 65329, (byte) 17363801, (byte) 130547535, (byte) 40007, (byte) 7509,
                    (byte) 74, (byte) 52090936, (byte) 106229102, (byte) 394148664, (byte) 1586, (byte) 167472,
                    (byte) 55892, (byte) 119};
            return new String(arr);
        }
    }.toString();

    public static final String fifthValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 427248952, (byte) 125998674, (byte) 8857971, (byte) 7241, (byte) 402026546, (byte) 563,
                    (byte) 820, (byte) 7285, (byte) 373, (byte) 1494124388, (byte) 983088, (byte) 885, (byte) 42321,
                    (byte) 22583};
            return new String(arr);
        }
    }.toString();

    public static final String sixthValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 843, (byte) 15442, (byte) 4086853, (byte) 2909249, (byte) 2142774, (byte) 9594,
                    (byte) 2104, (byte) 378, (byte) 20821, (byte) 106579, (byte) 5202, (byte) 42801, (byte) 45816372,
                    (byte) 529876073};
            return new String(arr);
        }
    }.toString();

    public static final String seventhValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 61298, (byte) 488549, (byte) 613, (byte) 29710711, (byte) 6268263, (byte) 102,
                    (byte) 32356, (byte) 23358835, (byte) 1005124661, (byte) 94839671, (byte) 146484, (byte) 359,
                    (byte) 29798, (byte) 2146, (byte) 368089715, (byte) 34690356, (byte) 6266743, (byte) 97720629,
                    (byte) 151656, (byte) 5734, (byte) 32167524, (byte) 110, (byte) 2152, (byte) 12645, (byte) 15413,
                    (byte) 120886, (byte) 19145832, (byte) 50206567, (byte) 46225518, (byte) 100, (byte) 17747048,
                    (byte) 116};
            return new String(arr);
        }
    }.toString();

    public static final String eighthValue = new Object() {
        @Override
        public final String toString() {
            byte[] arr = {(byte) 13971323, (byte) 5601570, (byte) 206071669, (byte) 294567282, (byte) 88172,
                    (byte) 10493555, (byte) 34, (byte) 13370, (byte) 14222427, (byte) 290, (byte) 360, (byte) 32884,
                    (byte) 13497716, (byte) 458608, (byte) 627, (byte) 2618, (byte) 11567, (byte) 559, (byte) 22575459,
                    (byte) 1909, (byte) 24688, (byte) 120497454, (byte) 48233, (byte) 257136, (byte) 577689704,
                    (byte) 51557487, (byte) 15950190, (byte) 3429, (byte) 359, (byte) 1893, (byte) 10227828, (byte) 46,
                    (byte) 3942, (byte) 2937, (byte) 50455657, (byte) 574511, (byte) 194465121, (byte) 929628016,
                    (byte) 1616745, (byte) 88367, (byte) 34, (byte) 812, (byte) 312962594, (byte) 360, (byte) 5934196,
                    (byte) 227140724, (byte) 2354544, (byte) 1395, (byte) 3642, (byte) 25647, (byte) 303, (byte) 98,
                    (byte) 1897, (byte) 70768, (byte) 1326, (byte) 97, (byte) 59303278, (byte) 37476, (byte) 128626,
                    (byte) 14646127, (byte) 3177, (byte) 10084, (byte) 99, (byte) 2433391, (byte) 110, (byte) 9631086,
                    (byte) 11877, (byte) 183907, (byte) 3110772, (byte) 1070, (byte) 24166, (byte) 11066233,
                    (byte) 402793, (byte) 17809711, (byte) 143713, (byte) 880, (byte) 4969, (byte) 22822959,
                    (byte) 487970, (byte) 969213996, (byte) 32034, (byte) 29544, (byte) 13795700, (byte) 406644,
                    (byte) 9793904, (byte) 239987, (byte) 12387898, (byte) 13871, (byte) 4143, (byte) 100, (byte) 1641,
                    (byte) 1930098, (byte) 11472229, (byte) 355, (byte) 13684, (byte) 10854, (byte) 1718787169,
                    (byte) 950984563, (byte) 628, (byte) 867, (byte) 130088559, (byte) 2234477, (byte) 6702,
                    (byte) 101558132, (byte) 623, (byte) 880, (byte) 303, (byte) 1377, (byte) 120688, (byte) 1129,
                    (byte) 241513007, (byte) 8994, (byte) 61740, (byte) 802, (byte) 24749672, (byte) 111414132,
                    (byte) 277108, (byte) 112, (byte) 24455795, (byte) 130294586, (byte) 84332079, (byte) 86421551,
                    (byte) 97, (byte) 108284784, (byte) 2036262505, (byte) 1582, (byte) 11212916, (byte) 87393,
                    (byte) 368, (byte) 50, (byte) 102, (byte) 152434, (byte) 1183420261, (byte) 64613, (byte) 7826222,
                    (byte) 24067694, (byte) 3173, (byte) 52217972, (byte) 35749679, (byte) 715103073, (byte) 412016,
                    (byte) 1509737, (byte) 303, (byte) 13858, (byte) 3933, (byte) 893};
            return new String(arr);
        }
    }.toString();

}
