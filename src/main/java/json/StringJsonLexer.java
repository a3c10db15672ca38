/*
 * Reads JSON tokens directly from a String source, keeping the next index to read in position.
 * Every other method calls skipWhitespace first, which moves position past blanks and comments,
 * and then inspects the character found there. A position of -1 marks a lexer that already failed
 * at end of input; all four callers treat it as end of input.
 */
package json;

public final class StringJsonLexer extends AbstractJsonLexer {
    public StringJsonLexer(String str) {
        super(str);
    }

    @Override // json.AbstractJsonLexer
    public final boolean canBeginValue() {
        int skipWhitespace = skipWhitespace();
        String str = this.source;
        int length = str.length();
        // Returns false at end of input or before a comma, colon or closing bracket, since none of
        // these can start a value. Any other character, even an invalid one, returns true.
        if (skipWhitespace < length && skipWhitespace != -1) {
            char charAt = str.charAt(skipWhitespace);
            switch (charAt) {
                case ',':
                case ':':
                case ']':
                case '}':
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }

    @Override // json.AbstractJsonLexer
    public final byte consumeToken() {
        int skipWhitespace = skipWhitespace();
        String str = this.source;
        if (skipWhitespace >= str.length() || skipWhitespace == -1) {
            return (byte) 10;
        }
        this.position = skipWhitespace + 1;
        return JsonCharTable.tokenFor(str.charAt(skipWhitespace));
    }

    @Override // json.AbstractJsonLexer
    public final void expect(char c) {
        int skipWhitespace = skipWhitespace();
        String str = this.source;
        if (skipWhitespace >= str.length() || skipWhitespace == -1) {
            // Setting position to -1 before failing makes every later call see the input as
            // exhausted.
            this.position = -1;
            failExpected(c);
            throw null;
        }
        char charAt = str.charAt(skipWhitespace);
        this.position = skipWhitespace + 1;
        if (charAt != c) {
            failExpected(c);
            throw null;
        }
    }

    @Override // json.AbstractJsonLexer
    public final byte peekToken() {
        int skipWhitespace = skipWhitespace();
        String str = this.source;
        if (skipWhitespace < str.length() && skipWhitespace != -1) {
            // Unlike consumeToken, this leaves position on the character itself, so a following
            // consume reads it again.
            this.position = skipWhitespace;
            return JsonCharTable.tokenFor(str.charAt(skipWhitespace));
        }
        return (byte) 10;
    }

    @Override // json.AbstractJsonLexer
    public final int skipWhitespace() {
        int i = this.position;
        if (i == -1) {
            return i;
        }
        while (true) {
            String str = this.source;
            if (i >= str.length()) {
                break;
            }
            char charAt = str.charAt(i);
            // Only space, newline, carriage return and tab count as blanks. A slash starts a
            // comment only when '*' or '/' follows it; otherwise scanning stops on the slash.
            if (charAt != ' ' && charAt != '\n' && charAt != '\r' && charAt != '\t') {
                if (charAt != '/') {
                    break;
                }
                int i2 = i + 1;
                if (i2 >= str.length()) {
                    break;
                }
                char charAt2 = str.charAt(i2);
                if (charAt2 == '*') {
                    int s0 = kotlin.text.q_2.s0(str, "*/", i + 2, false, 4);
                    if (s0 == -1) {
                        this.position = str.length();
                        AbstractJsonLexer.failWithMessage$default(this, "Expected end of the block comment: \"*/\", but had EOF instead", 0, null, 6);
                        throw null;
                    }
                    i = s0 + 2;
                    continue;
                }
                if (charAt2 != '/') {
                    break;
                }
                int r0 = kotlin.text.q_2.r0(str, '\n', i + 2, false, 4);
                if (r0 == -1) {
                    // line comment runs to the end of the input
                    i = str.length();
                    continue;
                }
                // i lands on the newline and the i++ below steps past it, so "// a\n5" stops at
                // index 5.
                i = r0;
            }
            i++;
        }
        this.position = i;
        return i;
    }
}
