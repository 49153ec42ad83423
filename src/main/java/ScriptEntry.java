/**
 * One script record; ScriptTable.loadScript fills each field in declared order.
 */
class ScriptEntry {
    int scriptId;
    short opcode;
    short paramA;
    short paramB;
    short paramC;
    short posX;
    short posY;

    ScriptEntry() {
    }
}
