/*
 * Route paths under /app_note/ for listing, adding, editing and viewing notes, plus a task manager
 * and a task info fragment kept in the same group.
 */
package arouter.commarouter;

public class AppNote {
    public static final String NoteManager="/app_note/NoteManager";
    public static final String TaskManager="/app_note/TaskManager";
    public static final String NoteListFM = "/app_note/NoteListFM";
    public static final String TaskInfoFM = "/app_note/TaskInfoFM";
    public static final String AllNotAddAct = "/app_note/AllNotAddAct";
    public static final String NoteListAct = "/app_note/NoteListAct";
    public static final String NoteEditAct = "/app_note/NoteEditAct";



    public static final String NotAddAct = "/app_note/NotAddAct";
    public static final String NotDesAct = "/app_note/NotDesAct";

}
