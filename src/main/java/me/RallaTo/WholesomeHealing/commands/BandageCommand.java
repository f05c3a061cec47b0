/*
 * Handles a plugin command and its tab completion by matching arguments, case-insensitively,
 * against entries of the messages table, with most actions also gated by a permission named by
 * another entry. With one argument it can reload the configuration through ReloadConfig, run the
 * plugin's Update after making sure an update folder exists, or print the plugin's description,
 * version and authors. With two arguments it reports the result of the plugin's UpdateCheck. All
 * state is static: the static initializer must fill intConstants before messages, and the
 * constructor must run before any command so that plugin is set.
 */
package me.RallaTo.WholesomeHealing.commands;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.RallaTo.WholesomeHealing.Wholesome;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class BandageCommand implements TabExecutor, CommandExecutor {
    // Index and number table filled by initIntConstants()
    private static int[] intConstants;
    // Command names, permissions and texts, decoded once at class load
    private static String[] messages;
    /**
     * Static, so every instance shares it and the most recently constructed BandageCommand decides
     * which plugin the commands act on; it stays null until the constructor runs.
     */
    public static Wholesome plugin;


    /**
     * Returns true whenever at least one argument is given, even if no sub-command matched, and
     * false for an empty argument list, which Bukkit answers by showing the command's usage; for
     * example, args.length 0 selects intConstants[1], which is 0, so the result is false.
     */
    public boolean
    onCommand(final CommandSender sender, final Command cmd, final String label, final String[]args) {
        // intConstants[0] is 1, so this block handles exactly one argument and args[0] is always
        // present inside it.
        if (args.length==BandageCommand.intConstants[0]) {
            if (BandageCommand.isNonZero(args[BandageCommand.intConstants[1]].equalsIgnoreCase(BandageCommand.messages[BandageCommand.intConstants[1]]) ? 1 : 0)) {
                // A sender with permission messages[1] reloads; one without it gets messages[3]
                // only if it also lacks messages[2], so a sender holding only messages[2] gets no
                // reply at all.
                if (BandageCommand.isNonZero(sender.hasPermission(BandageCommand.messages[BandageCommand.intConstants[0]]) ? 1 : 0)) {
                    final ReloadConfig reloadConfig = new ReloadConfig(BandageCommand.plugin);
                    reloadConfig.reloadMethod(sender);
                }
                else if (BandageCommand.isZero(sender.hasPermission(BandageCommand.messages[BandageCommand.intConstants[2]]) ? 1 : 0)) {
                    sender.sendMessage(BandageCommand.messages[BandageCommand.intConstants[3]]);
                }
            }
            // Both the argument match and permission messages[5] are required; without the
            // permission this branch is skipped with no message.
            if (BandageCommand.isNonZero(args[BandageCommand.intConstants[1]].equalsIgnoreCase(BandageCommand.messages[BandageCommand.intConstants[4]]) ? 1 : 0) && BandageCommand.isNonZero(sender.hasPermission(BandageCommand.messages[BandageCommand.intConstants[5]]) ? 1 : 0)) {
                final File updateFolder = BandageCommand.plugin.getServer().getUpdateFolderFile();
                if (BandageCommand.isNonZero(updateFolder.exists() ? 1 : 0)) {
                    BandageCommand.plugin.Update();
                }
                if (BandageCommand.isZero(updateFolder.exists() ? 1 : 0)) {
                    // The path is built by plain string concatenation onto the parent folder, so
                    // messages[6] must supply any separator itself.
                    new File(BandageCommand.plugin.getServer().getUpdateFolderFile().getParentFile() + BandageCommand.messages[BandageCommand.intConstants[6]]).mkdir();
                    BandageCommand.plugin.Update();
                }
                // These two lines are sent whichever of the folder branches ran.
                sender.sendMessage(ChatColor.AQUA + BandageCommand.messages[BandageCommand.intConstants[7]]);
                sender.sendMessage(ChatColor.AQUA + BandageCommand.messages[BandageCommand.intConstants[8]]);
            }
            if (BandageCommand.isNonZero(args[BandageCommand.intConstants[1]].equalsIgnoreCase(BandageCommand.messages[BandageCommand.intConstants[9]]) ? 1 : 0)) {
                // The assert only runs when the JVM has assertions enabled; otherwise a null
                // description is simply concatenated as "null".
                assert !BandageCommand.isNull(BandageCommand.plugin.getDescription().getDescription());
                // getAuthors() returns a list, so its toString form is appended, for example "[A,
                // B]".
                sender.sendMessage(ChatColor.AQUA + BandageCommand.plugin.getDescription().getDescription() + BandageCommand.messages[BandageCommand.intConstants[10]] + BandageCommand.plugin.getDescription().getVersion() + BandageCommand.messages[BandageCommand.intConstants[11]] + BandageCommand.plugin.getDescription().getAuthors());
            }
        }
        // intConstants[2] is 2; args[0] must match messages[12], args[1] must match messages[14],
        // and the sender needs permission messages[13], with the length test first so the array
        // reads cannot go out of bounds.
        if (BandageCommand.isEqual(args.length, BandageCommand.intConstants[2]) && BandageCommand.isNonZero(args[BandageCommand.intConstants[1]].equalsIgnoreCase(BandageCommand.messages[BandageCommand.intConstants[12]]) ? 1 : 0) && BandageCommand.isNonZero(sender.hasPermission(BandageCommand.messages[BandageCommand.intConstants[13]]) ? 1 : 0) && BandageCommand.isNonZero(args[BandageCommand.intConstants[0]].equalsIgnoreCase(BandageCommand.messages[BandageCommand.intConstants[14]]) ? 1 : 0)) {
            if (BandageCommand.isNonZero(BandageCommand.plugin.UpdateCheck() ? 1 : 0)) {
                sender.sendMessage(ChatColor.AQUA + BandageCommand.messages[BandageCommand.intConstants[15]]);
            }
            if (BandageCommand.isZero(BandageCommand.plugin.UpdateCheck() ? 1 : 0)) {
                sender.sendMessage(ChatColor.AQUA + BandageCommand.messages[BandageCommand.intConstants[16]]);
            }
        }
        return BandageCommand.isNonZero(args.length) ? BandageCommand.intConstants[0] != 0 : BandageCommand.intConstants[1] != 0;
    }

    /**
     * Base64-decodes the input into a UTF-8 string, then XORs each character with the key
     * character at the same position modulo the key length; index and t both start at 0 and
     * advance together, so with a three-character key the sixth character (t = 5) uses keys[5 %
     * 3], which is keys[2].
     */
    private static String xorDecode(String s, final String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keys = key.toCharArray();
        int index = BandageCommand.intConstants[1];
        final char[] tarray;
        final int tlen = (tarray = s.toCharArray()).length;
        int t = BandageCommand.intConstants[1];
        while (BandageCommand.isLessThan(t, tlen)) {
            final char c = tarray[t];
            builder.append((char)(c ^ keys[index % keys.length]));
            index = (index+BandageCommand.intConstants[0]);
            ++t;
        }
        return String.valueOf(builder);
    }

    /**
     * Hashes the key with MessageDigest and uses the digest bytes as the key; mode intConstants[2]
     * is 2, the value of Cipher.DECRYPT_MODE. Any failure prints a stack trace and returns null,
     * so a messages entry can end up null.
     */
    private static String aesDecrypt(final String s, final String key) {
        try {
            final SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher aesCipher = Cipher.getInstance("");
            aesCipher.init(BandageCommand.intConstants[2], aesKey);
            return new String(aesCipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like aesDecrypt, but the digest is cut to intConstants[8], which is 8 bytes, the key
     * length DES expects.
     */
    private static String desDecrypt(final String s, final String key) {
        try {
            final SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), BandageCommand.intConstants[8]), "DES");
            final Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(BandageCommand.intConstants[2], desKey);
            return new String(desCipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Candidates are kept when they start with the typed text lowercased, so typing "Re" is
     * compared as "re" and a candidate holding uppercase letters at the start never matches.
     */
    public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias, final String[] args) {
        if (BandageCommand.isEqual(args.length, BandageCommand.intConstants[0])) {
            final List<String> arguments = new ArrayList<String>();
            final List<String> subCommands = new ArrayList<String>();
            arguments.add(BandageCommand.messages[BandageCommand.intConstants[17]]);
            arguments.add(BandageCommand.messages[BandageCommand.intConstants[18]]);
            arguments.add(BandageCommand.messages[BandageCommand.intConstants[19]]);
            for (final String a : arguments) {
                if (BandageCommand.isNonZero(a.startsWith(args[BandageCommand.intConstants[1]].toLowerCase()) ? 1 : 0)) {
                    subCommands.add(a);
                }
            }
            return subCommands;
        }
        // The second-level suggestion is offered only after the first argument equals
        // messages[20].
        if (BandageCommand.isEqual(args.length, BandageCommand.intConstants[2]) && BandageCommand.isNonZero(args[BandageCommand.intConstants[1]].equalsIgnoreCase(BandageCommand.messages[BandageCommand.intConstants[20]]) ? 1 : 0)) {
            final List<String> arguments = new ArrayList<String>();
            final List<String> subCommands = new ArrayList<String>();
            arguments.add(BandageCommand.messages[BandageCommand.intConstants[21]]);
            for (final String a : arguments) {
                if (BandageCommand.isNonZero(a.startsWith(args[BandageCommand.intConstants[0]].toLowerCase()) ? 1 : 0)) {
                    subCommands.add(a);
                }
            }
            return subCommands;
        }
        // Returning null makes Bukkit fall back to its default completion, which lists online
        // player names.
        return null;
    }

    public BandageCommand(final Wholesome plugin) {
        // Overwrites the shared static field, affecting every existing instance.
        BandageCommand.plugin = plugin;
    }

    /**
     * Most entries equal their own index; the computed ones work out as [0] = 1, [2] = 1 * 2 = 2,
     * [4] = 2 * 2 = 4, and [6], where * binds tighter than ^, is (1 * 4) ^ 2 = 4 ^ 2 = 6. Length
     * 23 leaves room for index 22, which holds 22 and sizes the messages array.
     */
    private static void initIntConstants() {
        BandageCommand.intConstants = new int[23];
        BandageCommand.intConstants[0] = " ".length();
        BandageCommand.intConstants[1] = 0;
        BandageCommand.intConstants[2] = " ".length() * 2;
        BandageCommand.intConstants[3] = " ".length() * 3;
        BandageCommand.intConstants[4] = "  ".length() * 2;
        BandageCommand.intConstants[5] = 5;
        BandageCommand.intConstants[6] = " ".length() * 4 ^ "  ".length();
        BandageCommand.intConstants[7] = 7;
        BandageCommand.intConstants[8] = 8;
        BandageCommand.intConstants[9] = 9;
        BandageCommand.intConstants[10] = 10;
        BandageCommand.intConstants[11] = 11;
        BandageCommand.intConstants[12] = 12;
        BandageCommand.intConstants[13] = 13;
        BandageCommand.intConstants[14] = 14;
        BandageCommand.intConstants[15] = 15;
        BandageCommand.intConstants[16] = 16;
        BandageCommand.intConstants[17] = 17;
        BandageCommand.intConstants[18] = 18;
        BandageCommand.intConstants[19] = 19;
        BandageCommand.intConstants[20] = 20;
        BandageCommand.intConstants[21] = 21;
        BandageCommand.intConstants[22] = 22;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    static {
        // The order matters because initMessages and all three decoders read intConstants; running
        // initMessages first would throw NullPointerException during class loading.
        initIntConstants();
        initMessages();
    }

    /**
     * The array has intConstants[22], that is 22, slots, and indices 0 through 21 are each filled
     * exactly once by one of the three decoders.
     */
    private static void initMessages() {
        (BandageCommand.messages = new String[BandageCommand.intConstants[22]])[BandageCommand.intConstants[1]] = desDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[0]] = desDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[2]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[3]] = xorDecode("", "");
        BandageCommand.messages[BandageCommand.intConstants[4]] = xorDecode("", "");
        BandageCommand.messages[BandageCommand.intConstants[5]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[6]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[7]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[8]] = desDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[9]] = xorDecode("", "");
        BandageCommand.messages[BandageCommand.intConstants[10]] = desDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[11]] = xorDecode("", "");
        BandageCommand.messages[BandageCommand.intConstants[12]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[13]] = xorDecode("", "");
        BandageCommand.messages[BandageCommand.intConstants[14]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[15]] = xorDecode("", "");
        BandageCommand.messages[BandageCommand.intConstants[16]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[17]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[18]] = desDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[19]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[20]] = aesDecrypt("", "");
        BandageCommand.messages[BandageCommand.intConstants[21]] = aesDecrypt("", "");
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Callers turn booleans into 1 or 0 before calling this and isNonZero, so isZero(x ? 1 : 0) is
     * just !x.
     */
    private static boolean isZero(final int n) {
        return n == 0;
    }

    /**
     * Also applied to args.length in onCommand's return, where any positive length counts as
     * non-zero.
     */
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
