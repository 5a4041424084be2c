/*
 * Parses a fixed arithmetic expression with the matheclipse DoubleEvaluator, evaluates it, and
 * prints the parsed node's text with the double result.
 */
import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.eval.DoubleEvaluator;

public class Main {

    public static void main(String[] args) {
        final DoubleEvaluator eval = new DoubleEvaluator();
        final ASTNode node = eval.parse("7*6-2*21");
        double temp1 = eval.evaluate();
        node.hashCode();
        System.out.println(node.toString() + "double: " + temp1);
    }
}
