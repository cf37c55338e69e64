/*
 * Unit tests for ResultHandler.handleMsgArgs, which rewrites a Result's msg in place by filling
 * numbered placeholders from its args.
 */
package cool.mtc.web.result;

import cool.mtc.core.result.Result;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ResultHandlerTest {

    private final ResultHandler resultHandler = new ResultHandler();

    private String handle(String msg, Object... args) {
        Result<Object> result = new Result<>("C0001", msg, null, args);
        resultHandler.handleMsgArgs(result);
        return result.getMsg();
    }

    @Test
    void placeholdersAreFilledByIndexWithNullAsEmptyText() {
        // {0} is used twice, and the null third argument becomes empty text.
        assertEquals("a-b-a-", handle("{0}-{1}-{0}-{2}", "a", "b", null));
    }

    @Test
    void messageStaysWithoutArgs() {
        // With no args, an empty array is passed and the template stays unchanged.
        assertEquals("{0}-{1}", handle("{0}-{1}"));
    }

}
