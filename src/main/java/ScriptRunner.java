/**
 * A script engine for a Scene
 * Scripts can be loaded and run
 * Call runScript each frame to execute the due commands
 */
public class ScriptRunner {

    private GameScreen scene;
    private ScriptTable script;
    public int scriptIndex;
    public boolean running;

    /**
     * Constructor.
     * @param scene The Scene this belongs to
     */
    public ScriptRunner(GameScreen scene) {
        this.scene = scene;
    }

    /**
     * Run the current script
     */
    public void runScript() {
        // An entry runs only when frameCount equals its scriptId exactly. Several entries with the
        // same id all run in one call.
        while (this.running) {
            // Process the action at this index
            ScriptEntry sa = script.frames[this.scriptIndex];
            if (scene.frameCount == sa.scriptId) {
                this.executeCommand(
                    sa.opcode,
                    sa.paramA,
                    sa.paramB,
                    sa.paramC,
                    sa.posX,
                    sa.posY);
                // Increment the index
                this.scriptIndex++;
                if (this.scriptIndex >= script.frames.length) {
                    // Running stops after the last entry, but the table stays loaded.
                    this.running = false;
                    break;
                }
            } else {
                break; // Come round another frame and wait for us
            }
        }
    }

    /**
     * Load a script resource
     */
    public void loadScript(int locId) {
        // running is set before the table loads. Only ids 1 to 5 load a table.
        this.stopScript();
        this.scriptIndex = 0;
        this.running = true;
        // Load the file
        switch (locId) {
            case 1:
                script = new ScriptTable(this.scene, "/res/dat/script1.dat");
                break;
            case 2:
                script = new ScriptTable(this.scene, "/res/dat/script2.dat");
                break;
            case 3:
            	script = new ScriptTable(this.scene, "/res/dat/script3.dat");
            	break;
            case 4:
            	script = new ScriptTable(this.scene, "/res/dat/script4.dat");
            	break;
            case 5:
            	script = new ScriptTable(this.scene, "/res/dat/script5.dat");
            	break;
        }
    }

    /**
     * Stop any running script
     */
    public void stopScript() {
        script = null;
        this.running = false;
    }

    /**
     * Executes command
     */
    private void executeCommand(int type, int a, int b, int c, int sX, int sY) {
        // Only opcode 0 is handled. Any other entry is consumed and does nothing.
        switch (type) {
            case 0:
                // Spawn enemy
                scene.hud.addShot();
                // Script positions use a 128 by 146 grid scaled to the screen. On a 176 by 208
                // screen, x = 64 maps to 88 and y = 73 maps to 104.
                scene.spawnEnemy(b, c,
                    sX * this.scene.screenWidth / 128,
                    sY * this.scene.screenHeight / 146
                );
                break;
        }
    }
}
