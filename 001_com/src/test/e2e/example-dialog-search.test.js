// The search fields of the example dialog: the category tree of the saved searches (the D2FS stand-in's) and the
// criteria table, whose properties, conditions and values the example's search controller answers. The page has no
// GXT theme: the tree's rows wrap over each other, so they are chosen, as list items, with the event GXT listens to.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

const dialog = '.x-window:has-text("New document")';
const category = (label) => `#category .x-tree3-node-text:text-is("${label}")`;
/** A cell of the criteria table: row 1 is the first criterion; column 0 and/or, 2 property, 3 condition, 4 value, 6 add. */
const cell = (row, column) => `#criteria .x3-advsearch-property-table > tbody > tr:nth-child(${row + 1}) > td:nth-child(${column + 1})`;

/** Opens the list of a cell's combo and chooses an entry. */
async function choose(page, row, column, label) {
	await page.dispatchEvent(`${cell(row, column)} .x-form-trigger >> nth=0`, 'click');
	await page.dispatchEvent(`.x-combo-list-inner .x-combo-list-item:text-is("${label}") >> nth=-1`, 'mousedown');
}

test('OK returns the category chosen in the tree and the criteria built in the table', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.fill('#object_name input', 'Apollo plan');
	// the saved searches' categories and folders, not the searches saved in them nor the last search
	await page.dispatchEvent(category('Public saved searches'), 'mousedown');
	await page.dispatchEvent(category('Engineering'), 'mousedown');
	await page.dispatchEvent(category('Apollo'), 'mousedown');
	assert.strictEqual(await page.isVisible(category('Shared queries')), true);
	assert.strictEqual(await page.isVisible(category('Open specifications')), false);
	assert.strictEqual(await page.isVisible(category('Last search')), false);
	await choose(page, 1, 2, 'Owner');
	await choose(page, 1, 3, 'Is not');
	await choose(page, 1, 4, 'Mary Lee');
	// a second criterion, its value typed
	await page.click(`${cell(1, 6)} button`);
	await choose(page, 2, 0, 'And');
	await choose(page, 2, 2, 'Name');
	await choose(page, 2, 3, 'Contains');
	await page.fill(`${cell(2, 4)} input >> nth=0`, 'plan');
	await page.click(`${dialog} button:has-text("OK")`);
	const lines = await result(page, 'dialog buttonOk');
	assert.match(lines, /category=0b00000180000503;/);
	assert.match(lines, /attr=owner_name¬object_name; operator=notEquals¬contains; logical=¬and; attr_value=mlee¬plan/);
}));

test('OK with a criterion lacking its condition is refused with the table\'s message', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.fill('#object_name input', 'Apollo plan');
	await choose(page, 1, 2, 'Owner');
	await page.click(`${dialog} button:has-text("OK")`);
	await page.waitForSelector('.x-window:has-text("A criterion has an invalid condition.")');
	assert.strictEqual(await page.isVisible(dialog), true);
}));

test('a right click on a category shows the stand-in\'s menu for it; OK still returns the category', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.fill('#object_name input', 'Apollo plan');
	await page.dispatchEvent(category('Public saved searches'), 'mousedown');
	await page.dispatchEvent(category('Engineering'), 'mousedown');
	await page.dispatchEvent(category('Engineering'), 'contextmenu', { button: 2 });
	const menu = await page.waitForSelector('.x-menu:visible:has-text("New category...")');
	assert.match(await menu.innerText(), /^New category\.\.\.\s+Delete\s+Del$/);
	await page.keyboard.press('Escape');
	await page.click(`${dialog} button:has-text("OK")`);
	assert.match(await result(page, 'dialog buttonOk'), /category=0b00000180000502;/);
}));
