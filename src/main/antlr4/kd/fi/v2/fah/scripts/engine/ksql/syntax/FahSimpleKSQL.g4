/*
 * Simple KSQL: the SQL subset FahKSQLEngineV1 parses into DSS segments.
 * SELECT [DISTINCT] [TOP n] items FROM table [alias] | (sub query) alias, [INNER|LEFT|RIGHT|FULL|CROSS]
 * JOIN ... ON ..., WHERE, GROUP BY, HAVING, ORDER BY [ASC|DESC], LIMIT; UNION [ALL]; INSERT INTO ...
 * VALUES/SELECT; UPDATE ... SET ... WHERE; DELETE FROM ... WHERE. Expressions: arithmetic, comparison,
 * [NOT] LIKE, [NOT] IN (constants | sub query), IS [NOT] NULL, [NOT] EXISTS (sub query), AND, OR,
 * CASE, aggregate and plain function calls, constants ('text', numbers, TRUE/FALSE, NULL,
 * {d '...'}, {t '...'}, {ts '...'}, DATE '...', TIME '...', TIMESTAMP '...') and parameters
 * (?, :name, @name). Keywords are case-insensitive.
 */
grammar FahSimpleKSQL;

statementList
    : statement (SEMI statement)* SEMI? EOF
    ;

statement
    : queryStatement
    | insertStatement
    | updateStatement
    | deleteStatement
    ;

insertStatement
    : INSERT INTO tableName (LPAREN columnList RPAREN)? (valuesSource | selectSource)
    ;

valuesSource
    : VALUES valuesList (COMMA valuesList)*
    ;

selectSource
    : queryStatement
    ;

valuesList
    : LPAREN value (COMMA value)* RPAREN
    ;

columnList
    : columnName (COMMA columnName)*
    ;

value
    : NULL
    | expr
    ;

updateStatement
    : UPDATE tableName (AS? alias)? SET setClauseList whereClause?
    ;

setClauseList
    : setClause (COMMA setClause)*
    ;

setClause
    : columnName EQ expr
    ;

deleteStatement
    : DELETE FROM tableName (AS? alias)? whereClause?
    ;

queryStatement
    : selectStatement                                   # Single_Query
    | queryStatement unionOperator queryStatement       # UnionQuery
    ;

unionOperator
    : UNION ALL?
    ;

setQuantifier
    : DISTINCT (TOP INTEGER_LITERAL)?
    | TOP INTEGER_LITERAL
    | ALL
    ;

selectStatement
    : SELECT setQuantifier? selectList FROM join_from_clause whereClause? groupByClause? havingClause? orderByClause? limitClause?
    ;

selectList
    : selectItem (COMMA selectItem)*
    ;

selectItem
    : expr (AS? alias)?
    ;

join_from_clause
    : (simple_table_reference | sub_query_reference) (COMMA (simple_table_reference | sub_query_reference))* joinClause*
    ;

simple_table_reference
    : tableName (AS? alias)?
    ;

sub_query_reference
    : LPAREN queryStatement RPAREN (AS? alias)?
    ;

joinClause
    : joinType? JOIN (simple_table_reference | sub_query_reference) (ON conditionExprList)?
    ;

joinType
    : INNER
    | LEFT OUTER?
    | RIGHT OUTER?
    | FULL OUTER?
    | CROSS
    ;

whereClause
    : WHERE expr
    ;

groupByClause
    : GROUP BY expressionList
    ;

havingClause
    : HAVING expr
    ;

orderByClause
    : ORDER BY orderByItemList
    ;

orderByItemList
    : orderByItem (COMMA orderByItem)*
    ;

orderByItem
    : expr (ASC | DESC)?
    ;

limitClause
    : LIMIT INTEGER_LITERAL ((COMMA | OFFSET) INTEGER_LITERAL)?
    ;

caseExpr
    : CASE expr? (WHEN expr THEN expr)+ (ELSE expr)? END
    ;

conditionExprList
    : expr (COMMA expr)*
    ;

expr
    : expr (ASTERISK | DIV | MOD_OP) expr                             # ArithmeticExpr
    | expr (PLUS | MINUS) expr                                        # ArithmeticExpr
    | expr (EQ | NEQ | GT | GTE | LT | LTE) expr                      # ArithmeticExpr
    | expr NOT? LIKE expr                                             # ArithmeticExpr
    | expr NOT? IN LPAREN (constantList | queryStatement) RPAREN      # ArithmeticExpr
    | expr IS NOT? NULL                                               # ArithmeticExpr
    | NOT? EXISTS LPAREN queryStatement RPAREN                        # ArithmeticExpr
    | expr AND expr                                                   # And_Condition
    | expr OR expr                                                    # Or_Condition
    | LPAREN queryStatement RPAREN                                    # ParenExpr
    | LPAREN expr RPAREN                                              # ParenExpr
    | caseExpr                                                        # CaseExpression
    | aggregateFunction                                               # AggregateExpr
    | functionCall                                                    # FunctionExpr
    | constant                                                        # ConstantLiteralExpr
    | PARAMETER                                                       # ParameterExpr
    | columnName                                                      # ColumnRefExpr
    ;

expressionList
    : expressionOrParameter (COMMA expressionOrParameter)*
    ;

expressionOrParameter
    : expr
    ;

constantList
    : constantOrParameter (COMMA constantOrParameter)*
    ;

constantOrParameter
    : constant
    | PARAMETER
    ;

aggregateFunction
    : (COUNT | SUM | AVG | MIN | MAX) LPAREN DISTINCT? expressionList RPAREN
    ;

functionCall
    : IDENTIFIER LPAREN expressionList? RPAREN
    ;

constant
    : NULL
    | TIMESTAMP_LITERAL
    | TIME_LITERAL
    | DATE_LITERAL
    | BOOLEAN_LITERAL
    | INTEGER_LITERAL
    | FLOAT_LITERAL
    | STRING_LITERAL
    ;

columnName
    : (IDENTIFIER DOT)* (IDENTIFIER | ASTERISK)
    ;

tableName
    : IDENTIFIER (DOT IDENTIFIER)?
    ;

alias
    : IDENTIFIER
    ;

// ---------------- lexer ----------------
SELECT   : S E L E C T ;
DISTINCT : D I S T I N C T ;
TOP      : T O P ;
ALL      : A L L ;
FROM     : F R O M ;
WHERE    : W H E R E ;
GROUP    : G R O U P ;
BY       : B Y ;
HAVING   : H A V I N G ;
ORDER    : O R D E R ;
ASC      : A S C ;
DESC     : D E S C ;
LIMIT    : L I M I T ;
OFFSET   : O F F S E T ;
UNION    : U N I O N ;
AS       : A S ;
JOIN     : J O I N ;
INNER    : I N N E R ;
LEFT     : L E F T ;
RIGHT    : R I G H T ;
FULL     : F U L L ;
CROSS    : C R O S S ;
OUTER    : O U T E R ;
ON       : O N ;
INSERT   : I N S E R T ;
INTO     : I N T O ;
VALUES   : V A L U E S ;
UPDATE   : U P D A T E ;
SET      : S E T ;
DELETE   : D E L E T E ;
CASE     : C A S E ;
WHEN     : W H E N ;
THEN     : T H E N ;
ELSE     : E L S E ;
END      : E N D ;
AND      : A N D ;
OR       : O R ;
NOT      : N O T ;
IN       : I N ;
IS       : I S ;
LIKE     : L I K E ;
EXISTS   : E X I S T S ;
NULL     : N U L L ;
COUNT    : C O U N T ;
SUM      : S U M ;
AVG      : A V G ;
MIN      : M I N ;
MAX      : M A X ;

TIMESTAMP_LITERAL : '{' [ \t]* T S [ \t]+ QUOTED [ \t]* '}' | T I M E S T A M P [ \t]* QUOTED ;
TIME_LITERAL      : '{' [ \t]* T [ \t]+ QUOTED [ \t]* '}' | T I M E [ \t]* QUOTED ;
DATE_LITERAL      : '{' [ \t]* D [ \t]+ QUOTED [ \t]* '}' | D A T E [ \t]* QUOTED ;
BOOLEAN_LITERAL   : T R U E | F A L S E ;
FLOAT_LITERAL     : DIGIT+ '.' DIGIT+ ([eE] [+-]? DIGIT+)? | '.' DIGIT+ ;
INTEGER_LITERAL   : DIGIT+ ;
STRING_LITERAL    : QUOTED ;
PARAMETER         : '?' | [:@] [a-zA-Z_] [a-zA-Z0-9_]* ;
IDENTIFIER        : [a-zA-Z_$\p{L}] [a-zA-Z0-9_$\p{L}\p{N}]* | '`' ~[`\r\n]+ '`' ;

EQ       : '=' | '==' ;
NEQ      : '<>' | '!=' ;
GTE      : '>=' ;
LTE      : '<=' ;
GT       : '>' ;
LT       : '<' ;
PLUS     : '+' ;
MINUS    : '-' ;
ASTERISK : '*' ;
DIV      : '/' ;
MOD_OP   : '%' ;
LPAREN   : '(' ;
RPAREN   : ')' ;
COMMA    : ',' ;
DOT      : '.' ;
SEMI     : ';' ;

WS            : [ \t\r\n\f]+ -> skip ;
LINE_COMMENT  : '--' ~[\r\n]* -> skip ;
BLOCK_COMMENT : '/*' .*? '*/' -> skip ;

fragment QUOTED : '\'' ( ~['\r\n] | '\'\'' )* '\'' ;
fragment DIGIT : [0-9] ;
fragment A : [aA] ; fragment B : [bB] ; fragment C : [cC] ; fragment D : [dD] ; fragment E : [eE] ;
fragment F : [fF] ; fragment G : [gG] ; fragment H : [hH] ; fragment I : [iI] ; fragment J : [jJ] ;
fragment K : [kK] ; fragment L : [lL] ; fragment M : [mM] ; fragment N : [nN] ; fragment O : [oO] ;
fragment P : [pP] ; fragment Q : [qQ] ; fragment R : [rR] ; fragment S : [sS] ; fragment T : [tT] ;
fragment U : [uU] ; fragment V : [vV] ; fragment W : [wW] ; fragment X : [xX] ; fragment Y : [yY] ;
fragment Z : [zZ] ;
