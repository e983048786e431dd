/*
 * Holds the game's map data: mapNames, the name of every map by map id, filled from the server's
 * map list. BossTracker checks announced boss locations against it. The other files that name
 * this class also read the current map's id, name, planet and zone here.
 */
package game;

public final class BossNameList {
    // Tên của mọi map theo id; null cho tới khi máy chủ gửi danh sách map
    public static String[] mapNames;
    // Map hiện tại: id, tên, hành tinh và khu, do máy chủ gửi khi vào map
    public static int mapId;
    public static String mapName;
    public static byte planetId;
    public static int zoneId;
    /** Players in each zone of the current map, by zone number, as the server last sent them. */
    public static int[] zonePlayers = new int[0];
    // Loại của map hiện tại; 0 là map thường, nơi tên lửa (Missile) bay được tới 600 bước
    public static int mode;
    // Hành tinh mà ảnh nền map đang nạp thuộc về
    public static int loadedPlanetId;
    // Ảnh của các mục trong danh sách map, mục đang chọn và mục cuộn tới (-1: chưa có); đổi chế độ
    // đồ họa (CallbackTask) giải phóng ảnh và đặt lại cả hai
    public static Backdrop[] images;
    public static int selectedIndex = -1;
    public static int scrollIndex = -1;
}
