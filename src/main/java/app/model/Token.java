/*
 * Holds one token of a display condition as six public, changeable strings, all set together by
 * the constructor.
 */
package app.model;

/**
 * A token of a display condition: an OPERATOR (AND, OR …) or an operand with its value.
 */
public class Token {
    public String type, operator, attribute, comparison, value, dataType;

    public Token(String type, String operator, String attribute, String comparison, String value, String dataType) {
        this.type = type;
        this.operator = operator;
        this.attribute = attribute;
        this.comparison = comparison;
        this.value = value;
        this.dataType = dataType;
    }
}
