/*
 * Evaluates a boolean expression given in postfix order. Operand tokens are pushed on a stack.
 * Each AND or OR token pops two operands and pushes a new token that holds the result as text.
 * Malformed input returns false rather than throwing: an empty list, too few operands, an unknown
 * operator or leftover operands.
 */
package app.log;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import app.model.Token;

public class ExpressionEvaluator {
    public static boolean evaluate(List<Token> postfix) {
        Stack<Token> stack = new Stack<>();

        if (postfix.size() == 0) {
            return false;
        }

        // Process each token
        for (Token token : postfix) {

            if (isOperator(token)) {

                if (stack.size() < 2) {
                    // Not enough operands for the operator
                    return false;
                }
                // The pop order is the reverse of push order, but AND and OR are both commutative,
                // so the result does not depend on it.
                Token second = stack.pop();
                Token first = stack.pop();

                Token result;
                switch (token.operator) {
                    case "AND":
                        // Operand values go through Boolean.parseBoolean, so any value other than
                        // a case-insensitive "true", null included, counts as false. Example:
                        // operands "TRUE" and "yes" give "false".
                        result = new Token("Evaluated", null, null, null, String.valueOf(Boolean.parseBoolean(second.value) && Boolean.parseBoolean(first.value)),null);
                        break;
                    case "OR":
                        result = new Token("Evaluated", null, null, null, String.valueOf(Boolean.parseBoolean(second.value) || Boolean.parseBoolean(first.value)),null);
                        break;
                    default:
                        return false;
                }
                stack.push(result);
            } else {
                stack.push(token);
            }
        }

        // The final result should be a single value on the stack
        if (stack.size() != 1) {
            return false;
        }
        Token finalToken = stack.pop();
        // Only the exact lowercase strings pass this check. A lone operand token with value "TRUE"
        // and no operator returns false, even though parseBoolean would accept it.
        if (finalToken.value != null &&
                (finalToken.value.equals("true") || finalToken.value.equals("false"))) {
            return Boolean.parseBoolean(finalToken.value);
        } else {
            return false;
        }
    }


    public static boolean isOperator(Token token) {
        // The token's type must be non-null, or equals is called on null and throws.
        return token.type.equals("OPERATOR");
    }

}
