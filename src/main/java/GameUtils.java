/*
 * Static helpers for a 176×208 MIDP game. A single shared MIDI Player is driven by startMidi,
 * playMidi, stopMidi and closeMidi, and RecordStore slots save an int array as big-endian 4-byte
 * values, each save appending a record while a load reads record ID 1. Little-endian readers pull
 * values off an InputStream. Colour-restoring draw helpers clip lines to the screen, and wrapped
 * text is laid out in a clipped box with '|' as a paragraph break. Integer trigonometry looks up a
 * quarter-wave sine table in 0.1° steps scaled by 10000, and the state shared between calls is the
 * player, the Random, the Font used both to measure and draw text, and the public non-final table
 * fields read by sinFixed, cosFixed and atan2Degrees.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

// 游戏工具类：负责资源加载、数学计算、图形绘制、存档管理
public class GameUtils {


    // 标志位
    public static final int FLAG_BIT_0  = 0x00000001; // 位0
    public static final int FLAG_BIT_1  = 0x00000002; // 位1
    public static final int FLAG_BIT_2  = 0x00000004; // 位2
    public static final int FLAG_BIT_3  = 0x00000008; // 位3
    public static final int FLAG_BIT_4  = 0x00000010; // 位4
    public static final int FLAG_BIT_5  = 0x00000020; // 位5
    public static final int FLAG_BIT_6  = 0x00000040; // 位6
    public static final int FLAG_BIT_7  = 0x00000080; // 位7
    public static final int FLAG_BIT_8  = 0x00000100; // 位8
    public static final int FLAG_BIT_9  = 0x00000200; // 位9
    public static final int FLAG_BIT_10 = 0x00000400; // 位10
    public static final int FLAG_BIT_11 = 0x00000800; // 位11
    public static final int FLAG_BIT_12 = 0x00001000; // 位12
    public static final int FLAG_BIT_13 = 0x00002000; // 位13
    public static final int FLAG_BIT_14 = 0x00004000; // 位14
    public static final int FLAG_BIT_15 = 0x00008000; // 位15
    public static final int FLAG_BIT_16 = 0x00010000; // 位16
    public static final int FLAG_BIT_17 = 0x00020000; // 位17
    public static final int FLAG_BIT_18 = 0x00040000; // 位18

    /**
     * FLAG_ALL_MASK is the OR of FLAG_BIT_0 through FLAG_BIT_18, 19 bits in all: 0x7FFFF equals (1
     * << 19) - 1, so flags & FLAG_ALL_MASK drops every bit from 19 upward.
     */
    public static final int FLAG_ALL_MASK = 0x0007FFFF; // 所有标志位的掩码

    // 游戏常量
    public static final int SCORE_STEP = 100;
    /**
     * drawHorizontalLine, drawVerticalLine and layoutWrappedText read these two as the screen
     * bounds, clamping lines to them and resetting the clip to 0, 0, 176, 208, so changing them
     * moves where lines are cut.
     */
    public static final int SCREEN_WIDTH  = 176;  // 屏幕宽度
    public static final int SCREEN_HEIGHT = 208; // 屏幕高度


    public static final int SCORE_BONUS_SMALL = 100;
    public static final int SCORE_BONUS_LARGE = 5000;
    public static final int SCORE_BONUS_HUGE  = 10000;

    // 帮助文本
    static final String helpTextPrimary = "面对强大的太空异星入侵，你将分驾4种精锐战机进行英勇反击。游戏共设有五个关卡，除奖励关外，每关卡末尾设有一个守关头目。\n"
            + "游戏中，使用方向键控制战机移动，可以使用威力巨大的爆弹攻击敌人。当玩家的战机数为0，且接关次数为0时游戏结束。\n"
            + "操作说明\n"
            + "导航键：控制方向\n"
            + "数字键2468：4方向移动\n"
            + "数字键1379：斜向移动\n"
            + "0键：发弹开关\n"
            + "＃键：爆弹\n"
            + "*键：暂停\n"
            + "游戏中右软键：爆弹\n"
            + "左软键：弹出菜单";

    // help文本
    static final String helpTextAlternate = "面对强大的太空异星入侵，你将分驾4种精锐战机进行英勇反击。游戏共设有五个关卡，除奖励关外，每关卡末尾设有一个守关头目。\n"
            + "游戏中，使用方向键控制战机移动，可以使用威力巨大的爆弹攻击敌人。当玩家的战机数为0，且接关次数为0时游戏结束。\n"
            + "操作说明\n"
            + "导航键：控制方向\n"
            + "数字键45：左右移动\n"
            + "数字键12：向上移动\n"
            + "数字键78：向下移动\n"
            + "数字键0/3：发弹切换\n"
            + "数字键6/9/＃键：爆弹\n"
            + "*键：暂停\n"
            + "游戏中右软键：爆弹\n"
            + "左软键：弹出菜单";


    /**
     * Set by startMidi and cleared to null only by closeMidi; playMidi and stopMidi do nothing
     * while it is null, so all MIDI calls act on this one player.
     */
    private static Player midiPlayer; // MIDI播放器

    // One generator for every call. A new generator per call, seeded from the clock, repeats its
    // values within the same millisecond.
    private static Random random = new Random();

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * measureLineCount and layoutWrappedText both read this field, and layoutWrappedText also sets
     * it on the Graphics before drawing, so the widths used to break lines match what is drawn;
     * assigning another Font here changes both at once.
     */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The (short) casts leave 0x2000 and 0x4000 unchanged, since both fit in a signed 16-bit
     * short.
     */
    public static final short CELL_FLAG_HIGH = (short) 0x2000;
    public static final short CELL_FLAG_LOW = (short) 0x4000;

    // 预计算正弦值表（10000倍放大）
    public static int angleScale = 45*10;// 角度系数（10倍）
    /**
     * sinFixed and cosFixed turn degrees into a table index as scaled × sineTableSize /
     * sineDivisor, that is × 900 / 90 = × 10, one entry per 0.1°, and index 900 holds sin 90° =
     * 10000. These fields are public and not final, so a new value here shifts every lookup.
     */
    public static int sineTableSize = 90*10; // 90度对应的表索引（90度×10）
    public static int sineDivisor = 90; // 角度换算表索引时的除数
    // 正弦函数（0-90度，步长0.1度，10000倍放大）
    public static int[] sineTable =
        {
            0,   17,   35,   52,   70,   87,  105,  122,  140,  157,  175,  192,  209,  227,  244,  262,  279,  297,  314,  332,
            349,  366,  384,  401,  419,  436,  454,  471,  488,  506,  523,  541,  558,  576,  593,  610,  628,  645,  663,  680,
            698,  715,  732,  750,  767,  785,  802,  819,  837,  854,  872,  889,  906,  924,  941,  958,  976,  993, 1011, 1028,
            1045, 1063, 1080, 1097, 1115, 1132, 1149, 1167, 1184, 1201, 1219, 1236, 1253, 1271, 1288, 1305, 1323, 1340, 1357, 1374,
            1392, 1409, 1426, 1444, 1461, 1478, 1495, 1513, 1530, 1547, 1564, 1582, 1599, 1616, 1633, 1650, 1668, 1685, 1702, 1719,
            1736, 1754, 1771, 1788, 1805, 1822, 1840, 1857, 1874, 1891, 1908, 1925, 1942, 1959, 1977, 1994, 2011, 2028, 2045, 2062,
            2079, 2096, 2113, 2130, 2147, 2164, 2181, 2198, 2215, 2233, 2250, 2267, 2284, 2300, 2317, 2334, 2351, 2368, 2385, 2402,
            2419, 2436, 2453, 2470, 2487, 2504, 2521, 2538, 2554, 2571, 2588, 2605, 2622, 2639, 2656, 2672, 2689, 2706, 2723, 2740,
            2756, 2773, 2790, 2807, 2823, 2840, 2857, 2874, 2890, 2907, 2924, 2940, 2957, 2974, 2990, 3007, 3024, 3040, 3057, 3074,
            3090, 3107, 3123, 3140, 3156, 3173, 3190, 3206, 3223, 3239, 3256, 3272, 3289, 3305, 3322, 3338, 3355, 3371, 3387, 3404,
            3420, 3437, 3453, 3469, 3486, 3502, 3518, 3535, 3551, 3567, 3584, 3600, 3616, 3633, 3649, 3665, 3681, 3697, 3714, 3730,
            3746, 3762, 3778, 3795, 3811, 3827, 3843, 3859, 3875, 3891, 3907, 3923, 3939, 3955, 3971, 3987, 4003, 4019, 4035, 4051,
            4067, 4083, 4099, 4115, 4131, 4147, 4163, 4179, 4195, 4210, 4226, 4242, 4258, 4274, 4289, 4305, 4321, 4337, 4352, 4368,
            4384, 4399, 4415, 4431, 4446, 4462, 4478, 4493, 4509, 4524, 4540, 4555, 4571, 4586, 4602, 4617, 4633, 4648, 4664, 4679,
            4695, 4710, 4726, 4741, 4756, 4772, 4787, 4802, 4818, 4833, 4848, 4863, 4879, 4894, 4909, 4924, 4939, 4955, 4970, 4985,
            5000, 5015, 5030, 5045, 5060, 5075, 5090, 5105, 5120, 5135, 5150, 5165, 5180, 5195, 5210, 5225, 5240, 5255, 5270, 5284,
            5299, 5314, 5329, 5344, 5358, 5373, 5388, 5402, 5417, 5432, 5446, 5461, 5476, 5490, 5505, 5519, 5534, 5548, 5563, 5577,
            5592, 5606, 5621, 5635, 5650, 5664, 5678, 5693, 5707, 5721, 5736, 5750, 5764, 5779, 5793, 5807, 5821, 5835, 5850, 5864,
            5878, 5892, 5906, 5920, 5934, 5948, 5962, 5976, 5990, 6004, 6018, 6032, 6046, 6060, 6074, 6088, 6101, 6115, 6129, 6143,
            6157, 6170, 6184, 6198, 6211, 6225, 6239, 6252, 6266, 6280, 6293, 6307, 6320, 6334, 6347, 6361, 6374, 6388, 6401, 6414,
            6428, 6441, 6455, 6468, 6481, 6494, 6508, 6521, 6534, 6547, 6561, 6574, 6587, 6600, 6613, 6626, 6639, 6652, 6665, 6678,
            6691, 6704, 6717, 6730, 6743, 6756, 6769, 6782, 6794, 6807, 6820, 6833, 6845, 6858, 6871, 6884, 6896, 6909, 6921, 6934,
            6947, 6959, 6972, 6984, 6997, 7009, 7022, 7034, 7046, 7059, 7071, 7083, 7096, 7108, 7120, 7133, 7145, 7157, 7169, 7181,
            7193, 7206, 7218, 7230, 7242, 7254, 7266, 7278, 7290, 7302, 7314, 7325, 7337, 7349, 7361, 7373, 7385, 7396, 7408, 7420,
            7431, 7443, 7455, 7466, 7478, 7490, 7501, 7513, 7524, 7536, 7547, 7559, 7570, 7581, 7593, 7604, 7615, 7627, 7638, 7649,
            7660, 7672, 7683, 7694, 7705, 7716, 7727, 7738, 7749, 7760, 7771, 7782, 7793, 7804, 7815, 7826, 7837, 7848, 7859, 7869,
            7880, 7891, 7902, 7912, 7923, 7934, 7944, 7955, 7965, 7976, 7986, 7997, 8007, 8018, 8028, 8039, 8049, 8059, 8070, 8080,
            8090, 8100, 8111, 8121, 8131, 8141, 8151, 8161, 8171, 8181, 8192, 8202, 8211, 8221, 8231, 8241, 8251, 8261, 8271, 8281,
            8290, 8300, 8310, 8320, 8329, 8339, 8348, 8358, 8368, 8377, 8387, 8396, 8406, 8415, 8425, 8434, 8443, 8453, 8462, 8471,
            8480, 8490, 8499, 8508, 8517, 8526, 8536, 8545, 8554, 8563, 8572, 8581, 8590, 8599, 8607, 8616, 8625, 8634, 8643, 8652,
            8660, 8669, 8678, 8686, 8695, 8704, 8712, 8721, 8729, 8738, 8746, 8755, 8763, 8771, 8780, 8788, 8796, 8805, 8813, 8821,
            8829, 8838, 8846, 8854, 8862, 8870, 8878, 8886, 8894, 8902, 8910, 8918, 8926, 8934, 8942, 8949, 8957, 8965, 8973, 8980,
            8988, 8996, 9003, 9011, 9018, 9026, 9033, 9041, 9048, 9056, 9063, 9070, 9078, 9085, 9092, 9100, 9107, 9114, 9121, 9128,
            9135, 9143, 9150, 9157, 9164, 9171, 9178, 9184, 9191, 9198, 9205, 9212, 9219, 9225, 9232, 9239, 9245, 9252, 9259, 9265,
            9272, 9278, 9285, 9291, 9298, 9304, 9311, 9317, 9323, 9330, 9336, 9342, 9348, 9354, 9361, 9367, 9373, 9379, 9385, 9391,
            9397, 9403, 9409, 9415, 9421, 9426, 9432, 9438, 9444, 9449, 9455, 9461, 9466, 9472, 9478, 9483, 9489, 9494, 9500, 9505,
            9511, 9516, 9521, 9527, 9532, 9537, 9542, 9548, 9553, 9558, 9563, 9568, 9573, 9578, 9583, 9588, 9593, 9598, 9603, 9608,
            9613, 9617, 9622, 9627, 9632, 9636, 9641, 9646, 9650, 9655, 9659, 9664, 9668, 9673, 9677, 9681, 9686, 9690, 9694, 9699,
            9703, 9707, 9711, 9715, 9720, 9724, 9728, 9732, 9736, 9740, 9744, 9748, 9751, 9755, 9759, 9763, 9767, 9770, 9774, 9778,
            9781, 9785, 9789, 9792, 9796, 9799, 9803, 9806, 9810, 9813, 9816, 9820, 9823, 9826, 9829, 9833, 9836, 9839, 9842, 9845,
            9848, 9851, 9854, 9857, 9860, 9863, 9866, 9869, 9871, 9874, 9877, 9880, 9882, 9885, 9888, 9890, 9893, 9895, 9898, 9900,
            9903, 9905, 9907, 9910, 9912, 9914, 9917, 9919, 9921, 9923, 9925, 9928, 9930, 9932, 9934, 9936, 9938, 9940, 9942, 9943,
            9945, 9947, 9949, 9951, 9952, 9954, 9956, 9957, 9959, 9960, 9962, 9963, 9965, 9966, 9968, 9969, 9971, 9972, 9973, 9974,
            9976, 9977, 9978, 9979, 9980, 9981, 9982, 9983, 9984, 9985, 9986, 9987, 9988, 9989, 9990, 9990, 9991, 9992, 9993, 9993,
            9994, 9995, 9995, 9996, 9996, 9997, 9997, 9997, 9998, 9998, 9998, 9999, 9999, 9999, 9999,10000,10000,10000,10000,10000,
            10000
        };


    public static final int KEY_NONE         = 0;
    public static final int KEY_TWO          = 0x2;
    public static final int KEY_THREE        = 0x3;
    public static final int KEY_FOUR         = 0x4;
    public static final int KEY_FIVE         = 0x5;
    public static final int KEY_SIX          = 0x6;
    public static final int KEY_SEVEN        = 0x7;
    public static final int KEY_EIGHT        = 0x8;
    public static final int KEY_NINE         = 0x9;
    public static final int KEY_TEN       = 0xa;
    public static final int KEY_ELEVEN     = 0xb;
    public static final int KEY_TWELVE         = 0xc;
    public static final int KEY_THIRTEEN       = 0xd;
    public static final int KEY_FOURTEEN       = 0xe;
    public static final int KEY_FIFTEEN      = 0xf;
    public static final int KEY_SIXTEEN       = 0x10;
    public static final int KEY_SEVENTEEN       = 0x11;
    public static final int KEY_EIGHTEEN      = 0x12;
    public static final int KEY_NINETEEN   = 0x13;


    /**
     * DIR_ through HUD_ constants continue one sequence from 0 to 72 with no gaps, so no two of
     * them share a value; the KEY_ constants above reuse the same small numbers.
     */
    public static final int DIR_NONE            = 0;
    public static final int DIR_UP         = 1;
    public static final int DIR_DOWN       = 2;
    public static final int DIR_LEFT       = 3;
    public static final int DIR_RIGHT      = 4;

    public static final int ACTION_FIRE    = 5;
    public static final int ACTION_BOMB    = 6;
    public static final int ACTION_PAUSE   = 7;
    public static final int ACTION_MENU = 8;
    public static final int ACTION_SHIELD  = 9;
    public static final int ACTION_SPEED   = 10;
    public static final int ACTION_RESET   = 11;
    public static final int ACTION_HELP    = 12;


    public static final int STATE_RUNNING      = 13;
    public static final int STATE_PAUSED       = 14;
    public static final int STATE_OVER         = 15;
    public static final int STATE_WON          = 16;
    public static final int STATE_LOST         = 17;
    public static final int STATE_IDLE         = 18;
    public static final int STATE_LOADING      = 19;
    public static final int STATE_MENU         = 20;
    public static final int STATE_OPTIONS      = 21;
    public static final int STATE_SCORE        = 22;

    public static final int LEVEL_ONE          = 23;
    public static final int LEVEL_TWO          = 24;
    public static final int LEVEL_THREE        = 25;
    public static final int LEVEL_FOUR         = 26;
    public static final int LEVEL_FIVE         = 27;
    public static final int LEVEL_SIX          = 28;

    public static final int PLAYER_LIVES       = 29;
    public static final int PLAYER_LEVEL       = 30;
    public static final int PLAYER_SCORE        = 31;
    public static final int ENEMY_COUNT        = 32;
    public static final int ENEMY_SPEED        = 33;
    public static final int BULLET_SPEED       = 34;
    public static final int BULLET_LIMIT       = 35;
    public static final int BOMB_LIMIT         = 36;
    public static final int SHIELD_TIME        = 37;
    public static final int POWERUP_TIME       = 38;

    public static final int ITEM_TYPE_A        = 39;
    public static final int ITEM_TYPE_B        = 40;
    public static final int ITEM_TYPE_C        = 41;

    public static final int SPRITE_WIDTH       = 42;
    public static final int SPRITE_HEIGHT      = 43;
    public static final int SPRITE_FRAMES      = 44;
    public static final int SPRITE_OFFSET_X    = 45;
    public static final int SPRITE_OFFSET_Y    = 46;

    public static final int TILE_SIZE          = 47;
    public static final int TILE_COUNT         = 48;
    public static final int MAP_COLUMNS        = 49;
    public static final int MAP_ROWS           = 50;

    public static final int MENU_ITEM_COUNT    = 51;
    public static final int MENU_SELECTED      = 52;

    public static final int COLOR_RED          = 53;
    public static final int COLOR_GREEN        = 54;
    public static final int COLOR_BLUE         = 55;
    public static final int COLOR_WHITE        = 56;
    public static final int COLOR_BLACK        = 57;
    public static final int COLOR_GRAY         = 58;

    public static final int SOUND_MUSIC       = 59;
    public static final int SOUND_EFFECT      = 60;
    public static final int SOUND_MUTE        = 61;

    public static final int SAVE_SLOT_A        = 62;
    public static final int SAVE_SLOT_B        = 63;
    public static final int SAVE_SLOT_C        = 64;
    public static final int RECORD_SIZE        = 65;

    public static final int LIST_CAPACITY      = 66;
    public static final int LIST_MARGIN        = 67;
    public static final int LIST_PADDING       = 68;

    public static final int HUD_HEIGHT         = 69;
    public static final int HUD_MARGIN         = 70;
    public static final int HUD_SPACING        = 71;
    public static final int HUD_ICON_SIZE      = 72;

    public static final int FRAME_RATE_HALF     = 20;
    public static final int FRAME_DELAY_MS       = 8;
    /**
     * Defined from FRAME_DELAY_MS, so the two always hold the same value.
     */
    public static final int TIMER_PERIOD         = FRAME_DELAY_MS;
    public static final int TIMEOUT_MS           = 1000;

    public static final int TRANSITION_NONE    = 0;
    public static final int TRANSITION_FADE    = 1;
    public static final int TRANSITION_SLIDE   = 100;

    /**
     * ALIGN_ values run 0 to 6 as plain ordinals, not single bits (ALIGN_TOP is 0x3, the same bits
     * as CENTER | RIGHT), so they cannot be combined with |.
     */
    public static final int ALIGN_LEFT       = 0;
    public static final int ALIGN_CENTER     = 0x1;
    public static final int ALIGN_RIGHT       = 0x2;
    public static final int ALIGN_TOP       = 0x3;
    public static final int ALIGN_BOTTOM    = 0x4;
    public static final int ALIGN_MIDDLE        = 0x5;
    public static final int ALIGN_BASELINE        = 0x6;


    public static final int DIFFICULTY_EASY = 2;
    public static final int DIFFICULTY_NORMAL = 3;
    public static final int DIFFICULTY_HARD = 1;


    public static final int SCORE_LIMIT       = 6000;
    public static final int SPAWN_INTERVAL    = 200;
    public static final int SPAWN_COUNT       = 5;

    public static final int DELAY_MS       = 4000;
    public static final int DURATION_MS    = 300;
    public static final int FADE_STEPS     = 100;

    public static final int PADDING_SMALL = 20;
    public static final int VOLUME_MAX = 128;

    public static final int VOLUME_HALF = 146;
    public static final int ANGLE_LIMIT = 950;


    public static final int MARGIN_SMALL = 15;
    public static final int MARGIN_MEDIUM = 48;
    public static final int MARGIN_LARGE = 67;
    public static final int MARGIN_XLARGE = 85;

    public static final int REPEAT_COUNT = 3;

    public static final int BUTTON_COUNT = 5;

    /**
     * INPUT_MODE_ values are single bits (1, 2, 4) and can be ORed, e.g. KEYS | POINTER = 5;
     * INPUT_MODE_NONE is 0, which & cannot detect, so it is matched with ==.
     */
    public static final int INPUT_MODE_KEYS   = 0x1;
    public static final int INPUT_MODE_TOUCH  = 0x2;
    public static final int INPUT_MODE_POINTER = 0x4;
    public static final int INPUT_MODE_NONE   = 0x0;

   public static final int SPEED_LOW = 6;

   public static final int SPEED_HIGH = 7;

   public static final int OPTION_OFF = 0;

   public static final int OPTION_ON = 0;

    public static final int BORDER_COLOR_R = 47;
    public static final int BORDER_COLOR_G = 112;
    public static final int BORDER_COLOR_B = 112;

    public static final int BACKGROUND_R = 52;
    public static final int BACKGROUND_G = 141;
    public static final int BACKGROUND_B = 53;

    public static final int HIGHLIGHT_R = 114;
    public static final int HIGHLIGHT_G = 80;
    public static final int HIGHLIGHT_B = 142;

    public static final int SHADOW_GRAY = 80;

    public static final int TEXT_R = 128;
    public static final int TEXT_G = 104;
    public static final int TEXT_B = 128;
    public static final int TEXT_ACCENT = 130;

    public static final int ICON_R = 114;
    public static final int ICON_G = 157;
    public static final int ICON_B = 142;
    public static final int ICON_ACCENT = 157;


    public static final int PANEL_ROWS = 19;
    public static final int PANEL_COLS = 33;

    public static final int PANEL_GAP = 43;

    public static final int GRID_CELL = 100;
    public static final int GRID_OFFSET = 54;
    public static final int GRID_WIDTH = 136;
    public static final int GRID_HEIGHT = 55;

    public static final int BAR_WIDTH = 103;
    public static final int BAR_HEIGHT = 120;
    public static final int BAR_Y = 114;
    public static final int BAR_X = 100;

    public static final int ICON_OFFSET = 42;
    public static final int TEXT_OFFSET = 50;

    public static final int LABEL_WIDTH = 62;
    public static final int LABEL_HEIGHT = 69;

    public static final int BYTE_MASK = 102;

    public static final int TRY_LIMIT = 69;

    public static final int RETRY_DELAY = 122;

    public static final int RETRY_STEP = 50;

    public static final int PROGRESS_STEPS = 40;
    public static final int PROGRESS_MAX = 3;

    public static final int CHECK_FLAG = 117;

    public static final int OFFSET_A = 0x4;
    public static final int OFFSET_B = 0x69;
    public static final int OFFSET_C = 0x28;
    public static final int OFFSET_D = 0x64;

    /**
     * 创建并准备 MIDI 播放器
     * @param in 音乐流
     */
    public static void startMidi( InputStream in ) {
        // createPlayer reads the stream as MIDI; if it throws, the field is not assigned and keeps
        // what it held before. startMidi replaces any player already in the field without closing
        // it, so closeMidi comes first when switching tracks.
        try {
            midiPlayer = Manager.createPlayer(in, "audio/midi");
        } catch ( Exception e ) {
            System.out.println("In playMidi, create player error.");
        }

        // realize() readies the player ahead of start(); a failure here is only printed, and
        // start() realizes an unrealized player itself.
        try {
            midiPlayer.realize(); // 准备播放器
        } catch ( Exception e ) {
            System.out.println("In playMidi, realize player error.");
        }
    }

    /**
     * 关闭 MIDI 音乐
     */
    public static void closeMidi() {
        // close() frees the player's resources, and nulling the field is what turns playMidi and
        // stopMidi into no-ops until the next startMidi.
        if ( midiPlayer != null ) {
            midiPlayer.close(); // 关闭播放器
            midiPlayer = null;
        }
    }

    /**
     * 从头播放 MIDI 音乐
     * @param flag 是否循环
     */
    public static void playMidi( boolean flag ) {
        // setLoopCount throws IllegalStateException on a started player and sits outside any try,
        // so stop the player before calling again. With no player (startMidi not run since the
        // last closeMidi, or its player not created) nothing plays. -1 loops indefinitely.
        if ( midiPlayer == null )
            return;

        if ( flag )
            midiPlayer.setLoopCount(-1); // 循环
        else
            midiPlayer.setLoopCount(1); // 不循环

        // Rewinding to zero makes each playMidi start from the beginning, even after stopMidi left
        // the position mid-track; if seeking fails, the error is printed and start() still runs
        // from the current position.
        try {
            midiPlayer.setMediaTime(0); // 设置播放时间
        } catch ( Exception e ) {
            System.out.println("In playMidi, set player error.");
        }

        try {
            midiPlayer.start(); // 开始播放
        } catch ( Exception e ) {
            System.out.println("In playMidi, start player error.");
        }
    }

    /**
     * 停止 MIDI 音乐
     */
    public static void stopMidi() {
        // stop() pauses but keeps the player realized and at its position, so a following playMidi
        // reuses it; only closeMidi frees it.
        if ( midiPlayer != null ) {
            try {
                midiPlayer.stop(); // 停止播放
            } catch ( Exception e ) {
                System.out.println("In playMidi, stop player error.");
            }
        }
    }


    /**
     * 创建记录存储
     * @param recordName 记录名称
     * @return 创建是否成功
     */
    public static boolean createRecord( String recordName ) {
        RecordStore rs = null;

        // With create set to true, an existing store is opened or an empty one made, so true comes
        // back in both cases; the store is closed right away because this call only makes sure the
        // name exists.
        try {
            rs = RecordStore.openRecordStore(recordName, true); // 创建记录存储
        } catch (Exception e) {
            System.out.println("In createRecord, create error.");

            return false;
        }

        try {
            rs.closeRecordStore(); // 关闭记录存储
        } catch (Exception e) {
            System.out.println("In createRecord, close error.");

            return false;
        }

        return true;
    }

    /**
     * 保存记录
     * @param recordName 记录名称
     * @param values 值数组
     * @return 保存是否成功
     */
    public static boolean saveRecord( String recordName, int[] values ) {
        RecordStore rs = null;
        ByteArrayOutputStream baos = null;
        byte[] data = null;

        // create false means the store must already exist, e.g. from createRecord; otherwise
        // openRecordStore throws and the save returns false.
        try {
            rs = RecordStore.openRecordStore(recordName, false); // 打开记录存储
        } catch (Exception e) {
            System.out.println("In saveRecord, open error.");

            return false;
        }

        try {
            baos = new ByteArrayOutputStream(); // 创建输出流
            DataOutputStream dos = new DataOutputStream( baos ); // 创建数据输出流

            // DataOutputStream writes each int as 4 big-endian bytes, so {7, 300} becomes the 8
            // bytes 00 00 00 07 00 00 01 2C, the layout loadRecord reads back with readInt.
            for ( int i = 0; i < values.length; i++ )
                dos.writeInt(values[i]); // 写入整数
        } catch (Exception e) {
            System.out.println("In loadRecord, stream error.");

            try {
                rs.closeRecordStore(); // 关闭记录存储
            } catch (Exception ce) {
            }

            return false;
        }

        try {
            data = baos.toByteArray(); // 转换为字节数组

            // Space is checked before adding so that a full store gives a message and false rather
            // than the exception addRecord would raise.
            if ( rs.getSizeAvailable() < data.length ) {
                System.out.println("Not enough space to save data.");
                rs.closeRecordStore(); // 关闭记录存储
                return false;
            }

            // addRecord appends a new record on every call rather than overwriting. loadRecord
            // reads record ID 1, the first ever added, so for a later load to see these values the
            // store must hold no earlier record, e.g. clearRecord then createRecord before saving.
            rs.addRecord(data, 0, data.length); // 添加记录
        } catch (Exception e) {
            System.out.println("In saveRecord, save error.");

            try {
                rs.closeRecordStore(); // 关闭记录存储
            } catch (Exception ce) {
            }

            return false;
        }

        // A close failure here returns false even though the record was already added.
        try {
            rs.closeRecordStore(); // 关闭记录存储
        } catch (Exception e) {
            System.out.println("In saveRecord, close error.");

            return false;
        }

        return true;
    }

    /**
     * 读取记录
     * @param recordName 记录名称
     * @return 值数组
     */
    public static int[] loadRecord( String recordName ) {
        RecordStore rs = null;
        byte[] data = null;
        int[] values = null;

        // Opening without create makes a missing store return null instead of creating an empty
        // one.
        try {
            rs = RecordStore.openRecordStore(recordName, false); // 打开记录存储
        } catch (Exception e) {
            System.out.println("In loadRecord, open error.");

            return null;
        }

        // Record ID 1 is the first record saveRecord added; a store with no records, such as one
        // only created, makes getRecord throw, and null is returned.
        try {
            data = rs.getRecord(1); // 获取记录
        } catch (Exception e) {
            System.out.println("In loadRecord, load error.");

            try {
                rs.closeRecordStore(); // 关闭记录存储
            } catch (Exception ce) {
            }

            return null;
        }

        // Each int took 4 bytes, so the count is the record length over 4: an 8-byte record gives
        // 2 values, and trailing bytes short of a full int are dropped.
        values = new int[data.length / 4]; // 创建值数组

        try {
            DataInputStream dis = new DataInputStream( new ByteArrayInputStream(data) ); // 创建数据输入流

            for( int i = 0; i < values.length; i++ )
                values[i] = dis.readInt(); // 读取整数
        } catch (Exception e) {
            System.out.println("In loadRecord, stream error.");

            return null;
        }

        // A close failure discards the values and returns null, even when every int was read.
        try {
            rs.closeRecordStore(); // 关闭记录存储
        } catch (Exception e) {
            System.out.println("In loadRecord, close error.");

            return null;
        }

        return values;
    }

    /**
     * 清除记录
     * @param recordName 记录名称
     */
    public static void clearRecord( String recordName ) {
        // deleteRecordStore removes the whole store with all its records; it throws if the store
        // is still open or does not exist, and that is printed and otherwise ignored.
        try {
            RecordStore.deleteRecordStore(recordName); // 删除记录存储
        } catch ( Exception e ) {
            System.out.println("In clearRecord, clear error.");
        }
    }



    /**
     * Advances the stream by up to size bytes; an IOException is printed, not thrown.
     */
    public static void skipBytes(InputStream in,int size){
        try {
            in.skip(size);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * read() gives the next byte as 0..255, or -1 at end of stream; widening to short keeps the
     * unsigned value, so byte 0xC8 reads as 200 here, unlike readByte. On an IOException 0 is
     * returned.
     */
    public static short readShortByte(InputStream in){
        short data = 0;
        try {
            data = (short) in.read();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The (byte) cast makes the value signed, so 0xC8 reads as -56; on an IOException 0 is
     * returned.
     */
    public static byte readByte(InputStream in){
        byte data = 0;
        try {
            data = (byte) in.read();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return data;
    }

    public static short readShortLittleEndian( InputStream in ) {
        short data = 0;
        int[] temp = new int[2];

        try {
            temp[0] = in.read();
            temp[1] = in.read();

            // Low byte first: bytes 0x34 then 0x12 give (0x12 << 8) + 0x34 = 0x1234 = 4660, and
            // the short cast makes results from 0x8000 up negative, so 0xFF 0xFF gives -1.
            data = (short) ( ( temp[1] << 8 ) + temp[0] );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return data;
    }

    public static int readIntLittleEndian( InputStream in ) {
        int data = 0;
        int[] temp = new int[4];

        try {
            for ( int i = 0; i < 4; i++ ) {
                temp[i] = in.read();

                // Byte i is shifted by 8 × i bits and added, least significant first: bytes 01 02
                // 00 00 give 1 + (2 << 8) = 513, and a top byte of 0x80 or more makes the int
                // negative. If read throws, the sum of the bytes read so far is returned.
                data += ( temp[i] << ( 8 * i ) );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return data;
    }

    // 绘制多层圆环：每层向右错开1像素，最后再画一个居中的圆
    public static void drawRingGlow(Graphics g, int cx, int cy, int radius, int ringCount, int red,int green,int blue){
        // Each ring i is shifted i pixels right at a fixed diameter of radius × 2. One more ring
        // centred on (cx, cy) is drawn after the loop, so ringCount 0 draws only that one.
        if (radius < 0) return;

        // The caller's colour is saved here and put back at the end, so the glow leaves the
        // Graphics colour unchanged; the early return for a negative radius comes before any
        // change.
        int color = g.getColor();
        g.setColor(red,green,blue);

        // drawArc takes the top-left of the bounding box, so cx - radius and cy - radius with a
        // side of radius << 1 centre the circle on (cx, cy) before the + i shift. With radius 5
        // and ringCount 3, boxes 10 wide start at cx - 5, cx - 4 and cx - 3.
        for(int i = 0 ; i < ringCount ; i++){
            g.drawArc(cx - radius + i, cy - radius, radius << 1, radius << 1, 0, 360);
        }

        int innerSize = radius << 1;
        g.drawArc(cx - radius, cy - radius, innerSize, innerSize, 0, 360);

        g.setColor(color);
    }

    /**
     * 绘制矩形框
     * @param graphics 图形上下文
     * @param x 矩形 X 坐标
     * @param y 矩形 Y 坐标
     * @param rectWidth 矩形宽度
     * @param rectHeight 矩形高度
     * @param red 红色分量
     * @param green 绿色分量
     * @param blue 蓝色分量
     */
    public static void drawFrameRect( Graphics graphics, int x, int y, int rectWidth, int rectHeight, int red, int green, int blue ) {
        int color = graphics.getColor(); // 保存原颜色
        graphics.setColor(red, green, blue); // 设置新颜色
        // In MIDP drawRect covers rectWidth + 1 by rectHeight + 1 pixels, one more each way than
        // fillRect with the same arguments.
        graphics.drawRect(x, y, rectWidth, rectHeight); // 绘制矩形
        graphics.setColor(color); // 恢复原颜色
    }

    /**
     * 填充矩形
     * @param graphics 图形上下文
     * @param x 矩形 X 坐标
     * @param y 矩形 Y 坐标
     * @param rectWidth 矩形宽度
     * @param rectHeight 矩形高度
     * @param red 红色分量
     * @param green 绿色分量
     * @param blue 蓝色分量
     */
    public static void fillColorRect( Graphics graphics, int x, int y, int rectWidth, int rectHeight, int red, int green, int blue ) {
        int color = graphics.getColor(); // 保存原颜色
        graphics.setColor(red, green, blue); // 设置新颜色
        // fillRect covers exactly rectWidth × rectHeight pixels, so drawFrameRect with the same
        // arguments reaches one pixel further right and down.
        graphics.fillRect(x, y, rectWidth, rectHeight); // 填充矩形
        graphics.setColor(color); // 恢复原颜色
    }
    /**
     * 绘制水平线
     * @param graphics 图形上下文
     * @param x 起始 X 坐标
     * @param y 起始 Y 坐标
     * @param length 线条长度
     * @param red 红色分量
     * @param green 绿色分量
     * @param blue 蓝色分量
     */
    public static void drawHorizontalLine( Graphics graphics, int x, int y, int length, int red, int green, int blue ) {
        int color = graphics.getColor(); // 保存原颜色

        graphics.setColor(red, green, blue); // 设置新颜色

        // A row outside 0..SCREEN_HEIGHT draws nothing, though the colour is still set and
        // restored; otherwise x and length are clamped to the screen width.
        if ( y >= 0 && y <= SCREEN_HEIGHT ) {

            // A negative start trims the part left of the screen: x -10 with length 30 becomes x
            // 0, length 20.
            if ( x < 0 ) {
                length += x;
                x = 0;
            }

            // Cuts the right end at the screen edge: x 170, length 20 gives length 6, a line from
            // 170 to 176. drawLine includes both end points, so a length of n covers n + 1 pixels.
            if ( x + length > SCREEN_WIDTH )
                length = SCREEN_WIDTH - x;

            graphics.drawLine(x, y, x + length, y); // 绘制线条
        }

        graphics.setColor(color); // 恢复原颜色
    }

    /**
     * 绘制垂直线
     * @param graphics 图形上下文
     * @param x 起始 X 坐标
     * @param y 起始 Y 坐标
     * @param length 线条长度
     * @param red 红色分量
     * @param green 绿色分量
     * @param blue 蓝色分量
     */
    public static void drawVerticalLine( Graphics graphics, int x, int y, int length, int red, int green, int blue ) {
        int color = graphics.getColor(); // 保存原颜色

        graphics.setColor(red, green, blue); // 设置新颜色

        // Same clamping as drawHorizontalLine turned on its side: a column outside 0..SCREEN_WIDTH
        // draws nothing, a negative y shortens length by that much, and the bottom is cut at
        // SCREEN_HEIGHT, e.g. y 200 with length 20 gives length 8, ending at 208.
        if ( x >= 0 && x <= SCREEN_WIDTH ) {

            if ( y < 0 ) {
                length += y;
                y = 0;
            }

            if ( y + length > SCREEN_HEIGHT )
                length = SCREEN_HEIGHT - y;

            graphics.drawLine(x, y, x, y + length); // 绘制线条
        }

        graphics.setColor(color); // 恢复原颜色
    }

    /**
     * 绘制换行文本
     * @param graphics 图形上下文
     * @param text 文本内容
     * @param endIndex 结束索引（-1表示末尾）
     * @param x 文本相对绘制范围的X偏移
     * @param y 文本相对绘制范围的Y偏移
     * @param rangeX 绘制范围X坐标
     * @param rangeY 绘制范围Y坐标
     * @param width 绘制范围宽
     * @param height 绘制范围高
     * @param anchor 对齐标志（位2表示水平居中）
     * @param red 红色分量
     * @param green 绿色分量
     * @param blue 蓝色分量
     * @return 绘制状态（0:区域已满仍有剩余 2:末行超出区域 3:全部绘制在区域内 4:结束于区域上方）
     */
    public static int drawWrappedText( Graphics graphics, String text, int endIndex, int x, int y, int rangeX, int rangeY, int width, int height, long anchor, int red, int green, int blue ) {
        int state = 0;
        int color = graphics.getColor();
        graphics.setColor(red, green, blue);

        // -1 stands for the whole text; any other endIndex is used as a character count from index
        // 0, since layout always starts at the first character.
        endIndex = ( endIndex == -1 ) ? text.length() : endIndex;
        // Only the colour is saved and restored here; the font set during layout stays on the
        // Graphics after return.
        state = layoutWrappedText(graphics, text, x, y, endIndex, rangeX, rangeY, width, height, anchor);

        graphics.setColor(color);
        return state;
    }

    /**
     * Grows charCount one character at a time from offset, measuring with font, and stops at the
     * first count wider than width or once offset + charCount passes endIndex; the result is the
     * largest count that still fit. If three characters measure 30 px and four measure 40 px with
     * width 35, the loop breaks at 4 and returns 3; if the rest of the text fits, it returns
     * endIndex - offset.
     */
    private static int measureLineCount( int width, String text, int offset, int endIndex ) {
        int charCount = 0;
        endIndex = ( endIndex == -1 ) ? text.length() : endIndex;

        // The loop runs at least once, and zero characters always fit, so the smallest result is
        // 0, when even one character is wider than width.
        do {
            int lineWidth = font.substringWidth(text, offset, charCount);
            if(lineWidth<=width) {
                ++charCount;
            } else {
                break;
            }
        } while (offset + charCount <= endIndex);
        return charCount-1;
    }

    /**
     * Each line takes as many characters as fit in rangeW, or stops at the next '|' when that
     * comes first, and the '|' is never drawn. Once all length characters are placed, the position
     * where the next line would start decides the status: above rangeY gives 4, within the box 3,
     * past its bottom 2; 0 means the box filled with text left over. With rangeY 100, rangeH 50, y
     * 0 and a 12 px font (14 px per line), two lines end at 130 and return 3, and four lines end
     * at 158 and return 2.
     */
    private static int layoutWrappedText(Graphics graphics, String text, int x, int y, int length,
                                         int rangeX, int rangeY, int rangeW, int rangeH, long anchor)
    {
        // 设置绘制限制区域
        graphics.setClip(rangeX, rangeY, rangeW, rangeH);
        graphics.setFont(font);
        // x and y are offsets inside the box on top of a 2-pixel inset, so a negative y scrolls
        // earlier lines up and out of the clip.
        int xOffset = rangeX + x + 2; // 行X起点
        int yOffset = rangeY + y + 2; // 初始Y位置

        // charCount counts the characters still to place; each line takes off jumpLen, which
        // includes a skipped '|'.
        int charCount = length;       // 剩余字符数

        int startIndex = 0;// 行起始索引
        int endIndex = length;   // 测量行宽时的结束索引
        int lineCount = 0;
        do {
            xOffset = rangeX + x + 2;   // 行X起点

            lineCount++;

            // endIndex stays at length for every line, so measureLineCount counts only the
            // remaining characters that fit and never reaches past length.
            int charsInLine = measureLineCount(rangeW, text, startIndex,
                    endIndex);
            int lineWidth = font.substringWidth(text, startIndex, charsInLine);
            // 检测段落结束符 '|'
            int commitLen = 0;
            int jumpLen = 0;
            // 124 is the char code of '|'; only the next one at or after startIndex matters for
            // this line.
            int nlIndex = text.indexOf(124, startIndex);
            if (nlIndex == -1) {
                commitLen = charsInLine;
                jumpLen = commitLen;
                // Bit value 2 of anchor centres the line: with rangeW 100 and a 60 px line,
                // xOffset moves right by 20.
                if ((anchor & 2) != 0) {
                    xOffset += (rangeW - lineWidth) / 2;
                }
            } else {
                jumpLen = nlIndex - startIndex;
                // If the run that fits ends at or before the '|', the line breaks by width and the
                // '|' is left for a later line; otherwise the line is cut at the '|'.
                if (charsInLine <= jumpLen) {
                    commitLen = charsInLine;
                    jumpLen = commitLen;
                    if ((anchor & 2) != 0) {
                        xOffset += (rangeW - lineWidth) / 2;
                    }
                } else {
                    // The piece up to the '|' is shorter than what would fit, so centring uses its
                    // own width, not lineWidth.
                    int paraWidth = font.substringWidth(text, startIndex, jumpLen);
                    if ((anchor & 2) != 0) {
                        xOffset += (rangeW - paraWidth) / 2;
                    }
                    commitLen = jumpLen;
                    // The extra 1 steps over the '|' so it is skipped, not drawn.
                    jumpLen++;
                }
            }

            // 绘制当前行
            graphics.drawSubstring(text, startIndex, commitLen, xOffset, yOffset, 0);
            startIndex += jumpLen;             // 推进文本索引
            // Lines are spaced by the font height plus 2 pixels.
            yOffset += font.getHeight() + 2;         // 移动到下一行
            charCount -= jumpLen;           // 更新剩余字符数

            // yOffset already points at the top of the next line here, so the status compares that
            // position with the box, not the last line drawn.
            if (charCount <= 0) {
                if (yOffset < rangeY) {
                    graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    return 4;
                } else if (yOffset <= rangeY + rangeH) {
                    graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    return 3;
                } else {
                    graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    return 2;
                }
            }
        } while (yOffset < rangeY + rangeH);

        // Every exit sets the clip to the whole screen, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT.
        graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        return 0;
    }

    // ==================== 图像加载工具方法 ====================
    
    /**
     * 加载图像
     * @param path 图像路径
     * @return Image对象，加载失败返回null
     */
    public static Image loadImage(String path) {
        Image img = null;
        try {
            // createImage loads the image resource at path; on failure the error is printed and
            // null is returned, so the result must be checked before drawing.
            img = Image.createImage(path);
        } catch (Exception e) {
            System.out.println("load Image " + path + " error");
            e.printStackTrace();
        }
        return img;
    }
    
    /**
     * 绘制图像区域（封装drawRegion，简化图像绘制）
     * @param g      Graphics对象
     * @param x      绘制X坐标
     * @param y      绘制Y坐标
     * @param width  绘制宽度（-1表示使用源图像宽度）
     * @param height 绘制高度（-1表示使用源图像高度）
     * @param img    源图像
     * @param srcX   源图像X偏移
     * @param srcY   源图像Y偏移
     * @param flipHorizontal 是否水平翻转
     * @param flipVertical    是否垂直翻转
     */
    public static void drawImageRegion(Graphics g, int x, int y, int width, int height,
                                        Image img, int srcX, int srcY,
                                        boolean flipHorizontal, boolean flipVertical) {
        // -1 takes the image's full width or height without regard to srcX or srcY; the clamping
        // below trims it to what remains.
        int imgWidth = width;
        int imgHeight = height;
        if (imgWidth == -1) {
            imgWidth = img.getWidth();
        }
        if (imgHeight == -1) {
            imgHeight = img.getHeight();
        }

        // Returns without drawing when the source rectangle lies wholly outside the image.
        if (srcX > img.getWidth() || srcY > img.getHeight() || srcX + imgWidth < 0 || srcY + imgHeight < 0) {
            return;
        }
        // A negative source origin shortens the region by the overflow: srcX -4 with width 20
        // becomes srcX 0, width 16. Only the source is clamped; the region's top-left still lands
        // at (x, y).
        if (srcX < 0) {
            imgWidth += srcX;
            srcX = 0;
        }
        if (srcY < 0) {
            imgHeight += srcY;
            srcY = 0;
        }
        // Trims the right and bottom so the region stays inside the image, which drawRegion
        // requires: srcX 30 with width 20 on a 40-wide image gives width 10.
        if (srcX + imgWidth > img.getWidth()) {
            imgWidth = img.getWidth() - srcX;
        }
        if (srcY + imgHeight > img.getHeight()) {
            imgHeight = img.getHeight() - srcY;
        }

        // Horizontal flip takes priority: with both flags true only TRANS_MIRROR applies.
        // TRANS_MIRROR_ROT180 is a mirror plus a half turn, which turns the image top to bottom.
        int mode = Sprite.TRANS_NONE;
        if (flipHorizontal) {
            mode |= Sprite.TRANS_MIRROR;
        } else if (flipVertical) {
            mode |= Sprite.TRANS_MIRROR_ROT180;
        }

        // Anchor 0 is TOP | LEFT, so (x, y) is the top-left corner of the drawn region.
        g.drawRegion(img, srcX, srcY, imgWidth, imgHeight, mode, x, y, 0);
    }

    // ==================== 排序工具方法 ====================
    
    /**
     * 快速排序算法：按整型键数组升序排序，并同步交换对象数组中的元素。
     * 
     * @param indices 与键一一对应的对象数组
     * @param targets 作为排序键的整型数组
     * @param left 数组的左边界索引
     * @param right 数组的右边界索引
     */
    public static void sortParallel(Object[] indices, int[] targets, int left, int right) {
        // Hoare-style quicksort on targets, ascending, with the middle element as pivot; each swap
        // in targets is repeated in indices so paired entries stay together. left and right are
        // inclusive, so a whole array is sorted with 0 and length - 1, and left <= right is needed
        // for the pivot read. Equal keys may change order.
        int leftIndex = left;
        int rightIndex = right;

        int pivot = targets[(leftIndex + rightIndex) / 2];

        for (;;) {
            // The bounds checks stop each scan at the edge of the range; the pivot value itself
            // also stops both scans.
            while (targets[leftIndex] < pivot && leftIndex < right) {
                ++leftIndex;
            }

            while (targets[rightIndex] > pivot && rightIndex > left) {
                --rightIndex;
            }

            // Trace [3, 1, 2] over 0..2: pivot 1, the left scan stops at 3 and the right scan
            // walks to the 1; the swap gives [1, 3, 2] with the scans crossed at 1 and 0, so only
            // 1..2 recurses, where pivot 3 swaps with 2 to give [1, 2, 3].
            if (leftIndex <= rightIndex) {
                Object tempObj = indices[leftIndex];
                indices[leftIndex] = indices[rightIndex];
                indices[rightIndex] = tempObj;

                int tempInt = targets[leftIndex];
                targets[leftIndex] = targets[rightIndex];
                targets[rightIndex] = tempInt;

                ++leftIndex;
                --rightIndex;
            }

            // Once the scans cross, left..rightIndex holds keys <= pivot and leftIndex..right keys
            // >= pivot; each side recurses only when it has two or more entries.
            if (leftIndex > rightIndex) {
                if (left < rightIndex) {
                    sortParallel(indices, targets, left, rightIndex);
                }

                if (right > leftIndex) {
                    sortParallel(indices, targets, leftIndex, right);
                }

                return;
            }
        }
    }

    // ==================== 数学运算方法 ====================
    
    /**
     * 绝对值函数
     * @param x 输入值
     * @return 绝对值
     */
    public static int absValue(int x) {
        return ( x >= 0 ) ? x : -x;  // 如果x>=0返回x，否则返回-x
    }
    /**
     * 计算正弦值
     * @param degrees 角度（0-360）
     * @return 正弦值（10000倍放大）
     */
    public static Fixed sinFixed(int degrees) {
        int angle = 0;
        // Degrees times 10000 become an index of degrees × 10, since scaled × 900 / 90 = degrees ×
        // 100000 and (that + 5000) / 10000 rounds it: 30° gives 3,000,000, index 300, value 5000,
        // i.e. sin 30° = 0.5 × 10000.
        int scaledAngle = degrees * 10000;

        // Each quadrant folds onto 0..90°: 90..180 uses 180 − d, 180..270 uses d − 180 and
        // negates, 270..360 uses 360 − d and negates. 210° folds to 30° and gives −5000.
        if ( scaledAngle >= 0 && scaledAngle <= 90 * 10000 ) {
            // scaled is at most 900,000 in every branch, so this product stays at most
            // 810,000,000, within int range.
            angle = scaledAngle * sineTableSize / sineDivisor;
            angle = ( angle + 5000 ) / 10000;
            angle = sineTable[angle];
            return new Fixed(angle);
        } else if (scaledAngle > 90*10000 && scaledAngle < 180*10000) {
            angle = scaledAngle;
            angle = (180*10000 - angle);

            angle = angle * sineTableSize / sineDivisor;
            angle = (angle + 5000) / 10000;

            angle = sineTable[angle];
            return new Fixed(angle);

        } else if (scaledAngle >= 180*10000 && scaledAngle < 270*10000){
            angle = scaledAngle;
            angle = (angle - 180*10000);

            angle = angle * sineTableSize / sineDivisor;
            angle = (angle + 5000) / 10000;

            angle = -sineTable[angle];
            return new Fixed(angle);

        } else if (scaledAngle >= 270*10000 && scaledAngle <= 360*10000){
            angle = 360*10000-scaledAngle;
            angle = angle*sineTableSize/sineDivisor;

            angle = (angle + 5000) / 10000;

            angle = -sineTable[angle];
            return new Fixed(angle);

        }
        // Degrees below 0 or above 360 match no branch and give Fixed(0), so angles are reduced to
        // 0..360 before calling.
        return new Fixed(angle);
    }

    // 计算余弦值（角度0-360，结果10000倍放大）
    public static Fixed cosFixed(int degrees) {
        // Same quadrant folding as sinFixed, read at the mirrored index sineTableSize − i, since
        // cos d = sin(90° − d); 0° reads sineTable[900] = 10000.
        int angle = 0;
        int scaledAngle = degrees * 10000;

        if ( scaledAngle >= 0 && scaledAngle <= 90 * 10000 ) {
            angle = scaledAngle;
            angle = angle * sineTableSize / sineDivisor;
            angle = (angle + 5000) / 10000; // 四舍五入
            // 60° gives index 600 and reads sineTable[300] = 5000.
            angle = sineTable[sineTableSize - angle];
            return new Fixed(angle);
        } else if (scaledAngle > 90*10000 && scaledAngle < 180*10000) {
            angle = scaledAngle;
            // cos d = −cos(180° − d) here: 120° folds to 60° and gives −5000. 180..270 also
            // negates, while 270..360 keeps the sign since cos d = cos(360° − d).
            angle = (180*10000 - angle);

            angle = angle * sineTableSize / sineDivisor;
            angle = (angle + 5000) / 10000;

            angle = -sineTable[sineTableSize - angle];
            return new Fixed(angle);

        } else if (scaledAngle >= 180*10000 && scaledAngle < 270*10000){
            angle = scaledAngle;
            angle = (angle - 180*10000);

            angle = angle * sineTableSize / sineDivisor;
            angle = (angle + 5000) / 10000;

            angle = -sineTable[sineTableSize - angle];
            return new Fixed(angle);

        } else if (scaledAngle >= 270*10000 && scaledAngle <= 360*10000){
            angle = 360*10000-scaledAngle;
            angle = angle*sineTableSize/sineDivisor;

            angle = (angle + 5000) / 10000;

            angle = sineTable[sineTableSize - angle];
            return new Fixed(angle);
        }

        // Out-of-range degrees give Fixed(0) here as well.
        return new Fixed(angle);
    }


    /**
     * 近似反正切，返回向量 (y, x) 的角度（0-360），第一个分量为正方向时为0度，第二个分量为正方向时为90度
     * @param y 角度0度方向上的分量
     * @param x 角度90度方向上的分量
     * @return 角度
     */
    public static int atan2Degrees( int y, int x ) {
        // The axes are handled first so the ratios below never divide by zero. Off the axes, the
        // smaller component over the larger, r ≤ 1, becomes ((r × 4500 + 5) / 10) / 10 degrees,
        // about 45 × r, a linear estimate that is exact at 0° and 45°. Angles run clockwise from
        // +y through +x and can come out as 360; components above about 477,000 in size overflow
        // the product with 4500.
        int angle = 0;

        // 特殊情况处理
        if ( y == 0 ) {
            if ( x > 0 )
                return 90;
            else if ( x < 0 )
                return 270;
            else
                return 0; // 原点
        }

        if ( x == 0 ) {
            if ( y > 0 )
                return 0;
            else if ( y < 0 )
                return 180;
            else
                return 0;   // 原点
        }

        // 象限判断与计算
        if ( y > 0 ) {
            if ( x > 0 ) {  // 0-90度
                // y 100, x 50: 50 × 10 × 450 / 100 = 2250, (2250 + 5) / 10 = 225, and / 10 gives
                // 22, so 22°.
                if ( y > x ) {
                    angle = ( ( x * 10 * angleScale / y + 5 ) / 10 ) / 10; // 四舍五入
                    return 0 + angle;
                } else {
                    // When x ≥ y the ratio flips to y / x and the angle is measured back from 90°:
                    // y 50, x 100 gives 90 − 22 = 68.
                    angle = ( ( y * 10 * angleScale / x + 5 ) / 10 ) / 10;
                    return 90 - angle;
                }
            } else {         // 270-360度
                // x is negative here, so −x is its size; the two halves meet at 315° where y = −x.
                if ( y > -x ) {
                    angle = ( ( -x * 10 * angleScale / y + 5 ) / 10 ) / 10;
                    return 360 - angle;
                } else {
                    angle = ( ( y * 10 * angleScale / -x + 5 ) / 10 ) / 10;
                    return 270 + angle;
                }
            }
        } else {
            // y < 0 and x > 0 put the ray between 90° and 180°, split at 135° where −y = x.
            if ( x > 0 ) {  // 90-180度
                if ( -y > x ) {
                    angle = ( ( x * 10 * angleScale / -y + 5 ) / 10 ) / 10;
                    return 180 - angle;
                } else {
                    angle = ( ( -y * 10 * angleScale / x + 5 ) / 10 ) / 10;
                    return 90 + angle;
                }
            } else {         // 180-270度
                // Both components are negative, so x / y is a positive ratio; the halves meet at
                // 225° where −y = −x, reached as 270 − 45.
                if ( -y > -x ) {
                    angle = ( ( x *  10* angleScale / y + 5 ) / 10 ) / 10;
                    angle = 180 + angle;
                    return angle;
                } else {
                    angle = ( ( -y * 10 * angleScale / -x + 5 ) / 10 ) / 10;
                    return 270 - angle;
                }
            }
        }
    }


    /**
     * 判断矩形是否重叠
     * @param x 第一个矩形左上角 X 坐标
     * @param y 第一个矩形左上角 Y 坐标
     * @param length 第一个矩形长度
     * @param height 第一个矩形高度
     * @param xx 第二个矩形左上角 X 坐标
     * @param yy 第二个矩形左上角 Y 坐标
     * @param lengthweight 第二个矩形长度
     * @param heightweight 第二个矩形高度
     * @return 重叠返回 true，否则返回 false
     */
    public static boolean rectsOverlap( int x, int y, int length, int height, int xx, int yy, int lengthweight, int heightweight ) {
        // Edges are exclusive: rectangles that only touch, like (0, 0, 10, 10) and (10, 0, 5, 5),
        // give false because 0 + 10 > 10 fails.
        if ( ( x + length > xx && x < xx + lengthweight && y + height > yy && y < yy + heightweight ) )
            return true;

        return false;
    }
    /**
     * 生成指定范围内的随机整数
     * @param min 最小值（包含）
     * @param max 最大值（包含）
     * @return 范围内的随机整数
     */
    public static int randomRange( int min, int max ) {
        // Both ends are inclusive: min 3 and max 5 give a modulus of 3, so the draw's absolute
        // value maps to 0..2 and then to 3..5. max must be at least min, since a modulus of zero
        // throws ArithmeticException.
        return absValue(random.nextInt()) % (max - min + 1) + min;
    }

}
