/*
 * Mini formula script language (FahScript mini v1).
 * A script is one or more blocks "{ ... }" (FahScriptEngineMiniV1 adds the braces when missing)
 * holding statements separated by optional ';'; a block's value is its last statement's value.
 * Expressions: arithmetic (+ - * / %), comparison (= == != <> > >= < <=), logic (AND/&&, OR/||, NOT/!), ternary "c ? a : b", function calls
 * "name(arg, ...)", variables (bindings, dotted names "a.b.c"), literals (integer, float, 'string'
 * or "string", TRUE/FALSE, NULL, dates 2024-01-31 / 2024/01/31 / 2024.01.31).
 * Control flow: IF(c, a, b); IF (c) { ... } ELSE IF (c) { ... } ELSE { ... };
 * IF c THEN ... ELSIF c THEN ... ELSE ... END; CASE x WHEN 1 THEN ... ELSE ... END;
 * CASE WHEN c THEN ... ELSE ... END; SWITCH (x) { CASE 1: ... DEFAULT: ... }; RETURN expr.
 * Keywords are case-insensitive. Token order keeps the types FahScriptEngine_miniRuleContext
 * checks: '(' 34, ')' 35, '[' 36, ']' 37, '.' 39.
 */
grammar FahScriptEngine_mini_v1;

options { contextSuperClass = kd.fi.v2.fah.scripts.engine.mini.context.FahScriptEngine_miniRuleContext; }

script
    : block+ EOF
    ;

block
    : LBRACE statementList RBRACE
    ;

statementList
    : statement*
    ;

statement
    : controlFlowStatement SEMI?
    | expression SEMI?
    | SEMI
    ;

controlFlowStatement
    : ifStatement
    | caseStatement
    | returnExpression
    ;

returnExpression
    : RETURN expression?
    ;

expression
    : defineVariableExpression
    | assignmentExpression
    ;

defineVariableExpression
    : VAR IDENTIFIER (ASSIGN expression)?
    ;

assignmentExpression
    : IDENTIFIER ASSIGN expression
    | ternaryExpression
    | logicalOrExpression
    ;

ternaryExpression
    : logicalOrExpression QUESTION expression COLON expression
    ;

logicalOrExpression
    : logicalOrExpression OR logicalAndExpression
    | logicalAndExpression
    ;

logicalAndExpression
    : logicalAndExpression AND equalityExpression
    | equalityExpression
    ;

equalityExpression
    : equalityExpression (EQUALS | NOT_EQUALS) relationalExpression
    | relationalExpression
    ;

relationalExpression
    : relationalExpression (GREATER_THAN | GREATER_THAN_EQUALS | LESS_THAN | LESS_THAN_EQUALS) additiveExpression
    | additiveExpression
    ;

additiveExpression
    : additiveExpression (PLUS | MINUS) multiplicativeExpression
    | multiplicativeExpression
    ;

multiplicativeExpression
    : multiplicativeExpression (MULTIPLY | DIVIDE | MODULO) unaryExpression
    | unaryExpression
    ;

unaryExpression
    : (PLUS | MINUS | NOT) unaryExpression      # Unary_SingleNodeUnaryExpr
    | functionCall                              # Unary_FunctionCallExpr
    | memberAccess                              # Unary_MemberAccessExpr
    | primary                                   # Unary_PrimaryExpr
    ;

primary
    : literal                                   # Primary_Literal
    | IDENTIFIER                                # Primary_Identifier
    | LPAREN expression RPAREN                  # Primary_Statement
    | controlFlowExpression                     # Primary_Statement
    ;

// IF and CASE used where a value is expected
controlFlowExpression
    : ifStatement
    | caseStatement
    ;

ifStatement
    : IF LPAREN expression COMMA expression COMMA expression RPAREN                                # DAPIfFunction
    | IF LPAREN expression RPAREN LBRACE statementList RBRACE elsifBranch* elseBranch?             # IfStandard
    | IF expression THEN statementList elsifThenBranch* elseThenBranch? END                         # IfThenEnd
    ;

elsifBranch
    : (ELSIF | ELSE IF) LPAREN expression RPAREN LBRACE statementList RBRACE
    ;

elsifThenBranch
    : ELSIF expression THEN statementList
    ;

elseBranch
    : ELSE LBRACE statementList RBRACE
    ;

elseThenBranch
    : ELSE statementList
    ;

caseStatement
    : CASE expression simpleCaseWhenBranch+ caseElseBranch? END                                    # SimpleCase
    | SWITCH LPAREN expression RPAREN LBRACE simpleCaseWhenBranch+ caseElseBranch? RBRACE         # SimpleCase
    | CASE searchCaseWhenBranch+ caseElseBranch? END                                               # SearchedCase
    ;

simpleCaseWhenBranch
    : WHEN literal THEN statementList
    | CASE literal COLON statementList
    ;

searchCaseWhenBranch
    : WHEN expression THEN statementList
    ;

caseElseBranch
    : ELSE statementList
    | DEFAULT COLON statementList
    ;

functionCall
    : IDENTIFIER LPAREN argumentList? RPAREN
    ;

argumentList
    : expression (COMMA expression)*
    ;

memberAccess
    : memberAccess DOT IDENTIFIER               # NestedMemberAccess
    | IDENTIFIER DOT IDENTIFIER                 # SimpleMemberAccess
    ;

literal
    : INTEGER_LITERAL                                   # IntegerLiteral
    | FLOAT_LITERAL                                     # FloatLiteral
    | (TRUE | FALSE)                                    # BooleanLiteral
    | NULL                                              # NullLiteral
    | (DateFormat1 | DateFormat2 | DateFormat3)         # DateLiteral
    | STRING_LITERAL                                    # StringLiteral
    ;

// ---------------- lexer ----------------
IF      : I F ;
ELSE    : E L S E ;
ELSIF   : E L S I F | E L S E I F ;
THEN    : T H E N ;
END     : E N D ;
CASE    : C A S E ;
WHEN    : W H E N ;
SWITCH  : S W I T C H ;
DEFAULT : D E F A U L T ;
RETURN  : R E T U R N ;
VAR     : V A R ;
TRUE    : T R U E ;
FALSE   : F A L S E ;
NULL    : N U L L ;
AND     : A N D | '&&' ;
OR      : O R | '||' ;
NOT     : N O T | '!' ;

DateFormat1 : DIGIT DIGIT DIGIT DIGIT '-' DIGIT DIGIT? '-' DIGIT DIGIT? ;
DateFormat2 : DIGIT DIGIT DIGIT DIGIT '/' DIGIT DIGIT? '/' DIGIT DIGIT? ;
DateFormat3 : DIGIT DIGIT DIGIT DIGIT '.' DIGIT DIGIT? '.' DIGIT DIGIT? ;

FLOAT_LITERAL   : DIGIT+ '.' DIGIT+ ([eE] [+-]? DIGIT+)? | DIGIT+ [eE] [+-]? DIGIT+ ;
INTEGER_LITERAL : DIGIT+ ;
// the quotes are dropped, the text between them is the value
STRING_LITERAL  : ( '\'' ( ~['\r\n] | '\'\'' )* '\'' | '"' ( ~["\r\n] | '""' )* '"' )
                  { setText(getText().substring(1, getText().length() - 1)); } ;
IDENTIFIER      : [a-zA-Z_$\p{L}] [a-zA-Z0-9_$\p{L}\p{N}]* ;

WS            : [ \t\r\n\f\u00A0\u3000]+ -> skip ;
LINE_COMMENT  : '//' ~[\r\n]* -> skip ;
BLOCK_COMMENT : '/*' .*? '*/' -> skip ;
ASSIGN        : ':=' ;

PLUS     : '+' ;
MINUS    : '-' ;
MULTIPLY : '*' ;
DIVIDE   : '/' ;
MODULO   : '%' ;
LPAREN   : '(' ;
RPAREN   : ')' ;
LBRACKET : '[' ;
RBRACKET : ']' ;
COMMA    : ',' ;
DOT      : '.' ;
SEMI     : ';' ;
LBRACE   : '{' ;
RBRACE   : '}' ;
QUESTION : '?' ;
COLON    : ':' ;
EQUALS              : '==' | '=' ;
NOT_EQUALS          : '!=' | '<>' ;
GREATER_THAN        : '>' ;
GREATER_THAN_EQUALS : '>=' ;
LESS_THAN           : '<' ;
LESS_THAN_EQUALS    : '<=' ;

fragment DIGIT : [0-9] ;
fragment A : [aA] ; fragment C : [cC] ; fragment D : [dD] ; fragment E : [eE] ; fragment F : [fF] ;
fragment H : [hH] ; fragment I : [iI] ; fragment L : [lL] ; fragment N : [nN] ; fragment O : [oO] ;
fragment R : [rR] ; fragment S : [sS] ; fragment T : [tT] ; fragment U : [uU] ; fragment V : [vV] ;
fragment W : [wW] ;
