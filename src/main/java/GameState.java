/**
 * State of the game in play that the actors share.
 */
public class GameState {
    /** The trigger actor that last fired, or -1 while none has. */
    public static int selectedActor = -1;
    public static int currentLevel = 1;
    public static int gems;
    public static int points;
    /** Enemies and enemy hitters (type 204) still live in the level. */
    public static int enemyCount;
}
