package cool.mtc.web.controller;

/**
 * 基础controller
 *
 */
public class BaseController {

}
